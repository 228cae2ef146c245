package com.youku.laifeng.common.widget.dialog;

import android.view.View;

/**
 * The dialog's cancel button: closes the dialog and tells its listener.
 */
class CancelClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    CancelClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancelButtonClick();
        }
    }
}
