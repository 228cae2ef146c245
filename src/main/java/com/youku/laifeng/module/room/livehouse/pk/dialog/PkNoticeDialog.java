/*
 * Shows a notice web page in a centred, full-width dialog. onCreate removes the title, sets the
 * layout, sizes the window, and loads UrlConfig's pkNoticeUrl into the WebView. Both the OK button
 * and a tap outside the dialog close it.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.module.room.R;

public class PkNoticeDialog extends Dialog {
    private static transient IpChange $ipChange;

    private WebView mWebView;

    /**
     * Uses R.style.LF_DialogStyle as the default theme.
     */
    public PkNoticeDialog(Context context) {
        this(context, R.style.LF_DialogStyle);
    }

    public PkNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(final Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19378")) {
            ipChange.ipc$dispatch("19378", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
        // setContentView, or the framework throws.
        requestWindowFeature(1);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lf_pk_notice);
        // Runs after setContentView so that the window attributes apply to a dialog that already
        // has content.
        setDialogWindow(this);
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19522")) {
                    ipChange.ipc$dispatch("19522", new Object[]{this, v});
                    return;
                }
                dismiss();
            }
        });
        mWebView = (WebView) findViewById(R.id.webView);
        // The URL is read from the UrlConfig singleton each time onCreate runs, so the latest
        // configured value is used.
        mWebView.loadUrl(UrlConfig.getInstance().pkNoticeUrl);
    }

    private void setDialogWindow(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19380")) {
            ipChange.ipc$dispatch("19380", new Object[]{this, dialog});
            return;
        }
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Gravity 17 centres the window, and width -1 (MATCH_PARENT) stretches it across the
        // screen. The attributes take effect only after they are passed back through
        // setAttributes.
        lp.gravity = 17;
        lp.width = -1;
        dialogWindow.setAttributes(lp);
    }
}
