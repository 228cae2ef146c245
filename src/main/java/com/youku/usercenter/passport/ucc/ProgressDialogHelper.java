/*
 * Keeps at most one ProgressDialog: showing a new one first dismisses and drops the old one, and
 * dismissing clears the reference so later dismiss calls do nothing.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The waiting dialog of the login screens; one at a time.
 */
public class ProgressDialogHelper {

    private ProgressDialog mDialog;

    public void showProgressDialog(Activity activity, String message, boolean cancelable) {
        // Shows nothing for a null or finishing activity, and in that case any dialog already open
        // stays open.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressDialog();
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(message);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public void dismissProgressDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
