/*
 * Shows or dismisses a dialog only when the call would change something and the activity found
 * behind the dialog's context is neither finishing nor destroyed. When no activity is found behind
 * the context, the call goes ahead.
 */
package com.youku.laifeng.baselib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Safe dialog show/dismiss: nothing happens once the owning activity is finishing.
 */
public class DialogUtil {

    /**
     * Unwraps the context layer by layer until an Activity turns up; reaching a context that is
     * not a wrapper ends the walk with null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void dismissDialog(Dialog dialog) {
        // A null or hidden dialog has nothing to dismiss.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity activity = activityOf(dialog.getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.dismiss();
    }

    public static void showDialog(Dialog dialog) {
        // A null dialog, or one already showing, is left as it is so show is not repeated.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity activity = activityOf(dialog.getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.show();
    }
}
