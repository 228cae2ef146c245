package com.youku.laifeng.baselib.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;

/**
 * The dialogs that explain a permission before the system asks, or after it was refused.
 */
public class PermissionDialogHelper {

    /** Opens the app's page in the system settings. */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Explains why the camera is needed; the listener runs when the user agrees. */
    public static Dialog showCameraPermissionDialog(Activity activity, LFCommonPermissionDialog.ClickListener listener) {
        LFCommonPermissionDialog dialog = new LFCommonPermissionDialog("相机权限",
                PermissionTextFormatter.format(new String[]{Manifest.permission.CAMERA}), "允许", activity, 0, listener);
        dialog.show();
        return dialog;
    }

    /** Asks for the permissions that a screen is about to request; the listener runs on agree. */
    public static Dialog showPermissionDialog(Context context, LFCommonPermissionDialog.ClickListener listener) {
        LFCommonPermissionDialog dialog = new LFCommonPermissionDialog("权限申请",
                "需要开启相关权限", "允许", context, 0, listener);
        dialog.show();
        return dialog;
    }

    /** Asks for permissions with the screen's own title and text; cancelling runs the cancel listener. */
    public static Dialog showPermissionDialog(Context context, String title, Spanned content,
                                             LFCommonPermissionDialog.ClickListener listener,
                                             LFCommonPermissionDialog.CancelListener cancelListener) {
        LFCommonPermissionDialog dialog = new LFCommonPermissionDialog(title, content.toString(), "允许", context, 0, listener);
        dialog.setCancelListener(cancelListener);
        dialog.show();
        dialog.setContentText(content);
        return dialog;
    }

    /** Tells the user that a permission was refused and offers the settings page. */
    public static Dialog showPermissionDeniedDialog(final Activity activity) {
        LFCommonPermissionDialog dialog = new LFCommonPermissionDialog("权限申请",
                "权限被拒绝，请在设置中开启相关权限", "去设置", activity, 0,
                new LFCommonPermissionDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        openSettings(activity);
                    }
                });
        dialog.show();
        return dialog;
    }

    /** user: asks for permissions with a formatted text; click agrees, cancel refuses. */
    public static Dialog showRequestDialog(Activity activity, String title, Spanned content,
                                           LFCommonPermissionDialog.ClickListener clickListener,
                                           LFCommonPermissionDialog.CancelListener cancelListener) {
        LFCommonPermissionDialog dialog = new LFCommonPermissionDialog(title, "", "允许", activity, 0, clickListener);
        dialog.setCancelListener(cancelListener);
        dialog.show();
        dialog.setContentText(content);
        return dialog;
    }
}
