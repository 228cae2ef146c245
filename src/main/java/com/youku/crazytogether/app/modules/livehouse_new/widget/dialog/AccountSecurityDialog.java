/*
 * A dialog that shows a title and a message with cancel and confirm buttons. The constructors
 * store the texts and a ConfirmCallback. onCreate inflates the layout, and bindViews copies the
 * texts into it, using default labels when the button texts are empty. It then attaches
 * AccountCancelListener and AccountSureListener, each given this dialog.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.youku.crazytogether.R;

/**
 * 账号安全对话框
 */
public class AccountSecurityDialog extends Dialog {

    private TextView titleView, contentView;

    private String title, content, cancelText, sureText;

    ConfirmCallback callback;

    /**
     * Leaves every text and the callback null, so bindViews shows empty title and content and the
     * default button labels.
     */
    public AccountSecurityDialog(Context context) {
        super(context);
    }

    /**
     * No button texts are given, so both buttons fall back to their default labels.
     */
    public AccountSecurityDialog(String title, String content, Context context, int theme,
                                 ConfirmCallback callback) {
        super(context, theme);
        this.title = title;
        this.content = content;
        this.callback = callback;
    }

    public AccountSecurityDialog(String title, String content, String cancelText, String sureText,
                                 Context context, int theme, ConfirmCallback callback) {
        super(context, theme);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key can dismiss the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.lf_dialog_account_security);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.textTitle);
        contentView = (TextView) findViewById(R.id.textContent);
        titleView.setText(title);
        contentView.setText(content);

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        // TextUtils.isEmpty treats null and "" alike, so either gives the default label.
        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setText("取消");
        } else {
            btnCancel.setText(cancelText);
        }

        Button btnSure = (Button) findViewById(R.id.btnSure);
        if (TextUtils.isEmpty(sureText)) {
            btnSure.setText("确定");
        } else {
            btnSure.setText(sureText);
        }

        // The listeners receive the dialog itself, not the callback.
        btnCancel.setOnClickListener(new AccountCancelListener(this));
        btnSure.setOnClickListener(new AccountSureListener(this));
    }

    /**
     * Action held for the confirm button; this class only stores it.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
}
