/*
 * A WebView that measures its height against a very large AT_MOST bound instead of the parent's
 * height constraint, so it can lay out at the full height of its content and leave scrolling to
 * whatever contains it.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoScrollWebView extends WebView {
    private static transient IpChange $ipChange;

    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "40118")) {
            $ipChange.ipc$dispatch("40118", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
        } else {
            // A MeasureSpec keeps the mode in the top two bits and the size in the lower 30, so
            // Integer.MAX_VALUE >> 2 is the largest size that fits; the width spec passes through
            // unchanged.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}
