package com.youku.laifeng.baselib.permissioncheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionChecker2;

/**
 * Guides the user to the app's page in the system settings once a permission was asked for
 * before; the settings page is opened for a result under requestCode.
 */
public class PermissionGuide {

    public static Dialog showSettingDialog(final Activity activity, String title, String message,
                                           final int requestCode, PermissionChecker2.Callback callback) {
        LFCommonPermissionDialog dialog = new LFCommonPermissionDialog(title, message, "去设置", activity, 0,
                new LFCommonPermissionDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
        dialog.show();
        return dialog;
    }
}
