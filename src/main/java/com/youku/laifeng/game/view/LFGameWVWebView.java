/*
 * A WVWebView that changes only message handling. handleMessage returns true for four specific
 * message codes so the parent never processes them, and passes every other code to WVWebView.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.os.Message;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;

public class LFGameWVWebView extends WVWebView {
    public LFGameWVWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LFGameWVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFGameWVWebView(Context context) {
        super(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // these message codes are consumed without the default handling
            case 400:
            case 401:
            case 402:
            case 403:
                return true;

            default:
                // All other codes keep the parent's behavior and return value.
                return super.handleMessage(msg);
        }
    }
}
