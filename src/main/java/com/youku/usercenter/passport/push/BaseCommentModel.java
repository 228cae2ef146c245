/*
 * Builds an alert dialog from a pushed message and ties its optional button to opening the
 * message's link. The dialog goes on the activity the passport manager reports as current, not on
 * the passed context.
 */
package com.youku.usercenter.passport.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.util.MiscUtil;

/**
 * Shows a pushed login message over the page in front: its title and text, and its button, which
 * opens the message's link.
 */
public class BaseCommentModel {

    public void show(Context context, final AccsLoginMessageModel model) {
        final Activity activity = PassportManager.getInstance().getCurrentActivity();
        // No dialog is shown without a front activity that is still alive, or without a message.
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        // The sub-text goes on a new line under the text: "Signed out" and "Tap to sign in" give
        // two lines. An empty sub-text leaves the text alone.
        String message = TextUtils.isEmpty(model.subContent) ? model.content : model.content + "\n" + model.subContent;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(model.title).setMessage(message);
        // Without button text the dialog has no button at all.
        if (!TextUtils.isEmpty(model.buttonText)) {
            builder.setPositiveButton(model.buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the message's link through MiscUtil from the same activity the dialog
                    // belongs to.
                    MiscUtil.navUrlAndCatchException(activity, model.url);
                }
            });
        }
        builder.show();
    }
}
