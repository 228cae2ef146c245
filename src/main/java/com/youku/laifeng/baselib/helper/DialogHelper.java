package com.youku.laifeng.baselib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Small dialogs shown from views that have no dialog of their own.
 */
public class DialogHelper {

    /**
     * Shows a tip with a title and a text; it closes by itself after duration milliseconds (or when
     * the user closes it), then the listener, if any, runs.
     */
    public static Dialog showTipDialog(Activity activity, String title, String content, long duration,
                                       DialogInterface.OnDismissListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
        if (duration > 0) {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, duration);
        }
        return dialog;
    }
}
