/*
 * A centered, untitled dialog that fills the screen width and loads the page at UrlConfig's
 * pkNoticeUrl into a WebView. It closes on the OK button or on a touch outside.
 */
package com.youku.laifeng.livestudio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.livestudio.R;

public class PkNoticeDialog extends Dialog {

    private WebView mWebView;

    public PkNoticeDialog(Context context) {
        // The default theme is LF_DialogStyle; the second constructor accepts any theme.
        this(context,R.style.LF_DialogStyle);
    }
    public PkNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lf_ls_pk_notice);
        setDialogWindow(this);

        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.loadUrl(UrlConfig.getInstance().pkNoticeUrl);
    }

    private void setDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width matches the parent while the height keeps the window's current value.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
