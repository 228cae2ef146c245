/*
 * Collects dialog settings through chained setters and passes them all to the CommonDialog
 * constructor in build. Title, message and button labels are string resource ids, and messageText
 * is a literal shown when the message id can't be resolved.
 */
package com.youku.laifeng.common.widget.dialog;

import android.content.Context;

public class CommonDialog$Builder {
    private Context context;
    private int title;
    private int message;
    private String messageText;
    private int confirmText;
    private int cancelText;
    /**
     * This class has no setters for the two colors, so build always passes 0, which the dialog
     * takes as keeping the layout's colors.
     */
    private int confirmColor;
    private int cancelColor;
    private CommonDialogListener listener;

    public CommonDialog$Builder(Context context) {
        // Rejecting null here makes a missing context fail when the builder is created, not later
        // when the dialog is built.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.context = context;
    }

    public CommonDialog$Builder setTitle(int title) {
        this.title = title;
        return this;
    }

    public CommonDialog$Builder setMessage(int message) {
        this.message = message;
        return this;
    }

    public CommonDialog$Builder setMessageText(String message){
        this.messageText = message;
        return this;
    }

    public CommonDialog$Builder setConfirmText(int confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialog$Builder setCancelText(int cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog$Builder setListener(CommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog build() {
        // The argument order follows CommonDialog's constructor, which puts confirmColor between
        // confirmText and cancelText, unlike the field order here.
        CommonDialog networkDialog = new CommonDialog(context, title, message, messageText, confirmText, confirmColor, cancelText,
                cancelColor, listener);
        return networkDialog;
    }
}
