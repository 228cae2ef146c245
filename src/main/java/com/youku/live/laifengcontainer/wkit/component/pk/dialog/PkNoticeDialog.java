/*
 * Shows a centred, full-width dialog with no title that loads the PK notice page into a WebView;
 * it closes when the user taps its OK button or touches outside it.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.live.laifengcontainer.R;

public class PkNoticeDialog extends Dialog {
    private static transient IpChange $ipChange;
    private WebView mWebView;

    /**
     * Defaults to the LF_DialogStyle theme.
     */
    public PkNoticeDialog(Context context) {
        this(context, R.style.LF_DialogStyle);
    }

    public PkNoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "52574")) {
            $ipChange.ipc$dispatch("52574", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lfcontainer_pk_notice);
        setDialogWindow(this);
        // The OK button only dismisses the dialog, the same result as touching outside.
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "52673")) {
                    $ipChange.ipc$dispatch("52673", new Object[]{this, v});
                } else {
                    PkNoticeDialog.this.dismiss();
                }
            }
        });
        this.mWebView = (WebView) findViewById(R.id.webView);
        // Loads the notice page whose address comes from UrlConfig.
        this.mWebView.loadUrl(UrlConfig.getInstance().pkNoticeUrl);
    }

    /**
     * Reads the window's current attributes, changes the gravity and width, then writes them back
     * with setAttributes so the change takes effect on the window.
     */
    private void setDialogWindow(Dialog dialog) {
        if (AndroidInstantRuntime.support($ipChange, "52591")) {
            $ipChange.ipc$dispatch("52591", new Object[]{this, dialog});
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is centred and spans the full
        // width.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
