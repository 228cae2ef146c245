package com.youku.usercenter.passport.api.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog of the passport's set-up page; its spinner can be hidden to show only the
 * message.
 */
public class AUProgressDialog extends ProgressDialog {

    public AUProgressDialog(Context context) {
        super(context);
    }

    public void setProgressVisiable(boolean visible) {
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!visible) {
            setIndeterminateDrawable(null);
        }
    }
}
