package com.youku.laifeng.messagereachkit.dialogcontroller.callback;

/**
 * The answer given on a message reach dialog.
 */
public interface MessageReachDialogCallback {
    void onConfirm();

    void onRefuse();
}
