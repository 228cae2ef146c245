// Stand-in for the app update SDK (com.taobao.update, not served): the user's answer to a confirm dialog, and the dialog's texts (null: the app's own).
package com.taobao.update.adapter;

public abstract class UserAction {
    public abstract void onConfirm();

    public abstract void onCancel();

    public String getConfirmText() {
        return null;
    }

    public String getCancelText() {
        return null;
    }

    public String getTitleText() {
        return null;
    }
}
