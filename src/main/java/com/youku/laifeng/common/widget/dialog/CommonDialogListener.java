package com.youku.laifeng.common.widget.dialog;

/**
 * Told which of the dialog's two buttons was tapped.
 */
public interface CommonDialogListener {

    void onCancelButtonClick();

    void onConfirmButtonClick();
}
