/*
 * Wraps the runtime permission flow in handler objects. requestPermissions sends the system
 * request and returns a PermissionRequestHandler that holds the request code. The activity
 * forwards its onRequestPermissionsResult to that handler and gets a PermissionRequestResult. If
 * the result is refused, showSettingAlert opens the settings page and returns an
 * AlertResultHandler. When the activity gets its onActivityResult, it calls that handler's
 * onActivityResult and then process, which rechecks the permissions. The handlers do not compare
 * request codes themselves, so the activity must match them through getRequestCode.
 */
package com.youku.laifeng.baselib.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: checks, the system request and its result, and the alert that sends the
 * user to the app's settings when a permission was refused.
 */
public class PermissionChecker2 {

    /**
     * A null array counts as granted, and so does an empty one, because the loop never runs. The
     * check stops at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the system for the permissions; the result comes to the activity's callback. */
    public static boolean hasPermission(Context context, String permission) {
        // Only checks this single permission through hasPermissions; no request is sent here.
        return hasPermissions(context, permission);
    }

    public static PermissionRequestHandler requestPermissions(Activity activity, int requestCode, String... permissions) {
        // The system's answer arrives later in the activity's onRequestPermissionsResult; the
        // returned handler only carries requestCode for matching it.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return new PermissionRequestHandler(requestCode);
    }

    /** The answer of a settings guide (see permissioncheck.PermissionGuide). */
    public interface Callback {
    }

    public interface PermissionCancelCallback {
        void onCanceled();
    }

    /** Turns the activity's onRequestPermissionsResult into a {@link PermissionRequestResult}. */
    public static class PermissionRequestHandler {
        private final int requestCode;

        PermissionRequestHandler(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public PermissionRequestResult onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts true only when there is at least one result, so an empty array counts as
            // refused. For example, {GRANTED, DENIED} gives false, and {} gives false.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            // The permissions are kept so that the settings alert can recheck the same ones after
            // the user comes back.
            return new PermissionRequestResult(permissions, granted);
        }
    }

    public static class PermissionRequestResult {
        private final String[] permissions;
        private final boolean granted;

        PermissionRequestResult(String[] permissions, boolean granted) {
            this.permissions = permissions;
            this.granted = granted;
        }

        public boolean isGranted() {
            return granted;
        }

        /**
         * Explains the refused permissions and offers the app's settings page (opened for a result
         * with requestCode); cancelling calls the callback.
         */
        public AlertResultHandler showSettingAlert(final Activity activity, String message, final int requestCode,
                                                   final PermissionCancelCallback cancelCallback) {
            // Built before the dialog and returned straight away, so the activity can route the
            // settings page's result to process.
            final AlertResultHandler handler = new AlertResultHandler(activity, requestCode, permissions, cancelCallback);
            new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A null cancelCallback makes the negative button only close the
                            // dialog.
                            if (cancelCallback != null) {
                                cancelCallback.onCanceled();
                            }
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            // requestCode is what the activity receives in onActivityResult; it
                            // should equal AlertResultHandler.getRequestCode.
                            activity.startActivityForResult(intent, requestCode);
                        }
                    })
                    .show();
            return handler;
        }
    }

    /** Handles the return from the settings page: still refused means cancelled. */
    public static class AlertResultHandler {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private final PermissionCancelCallback cancelCallback;

        AlertResultHandler(Activity activity, int requestCode, String[] permissions, PermissionCancelCallback cancelCallback) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.cancelCallback = cancelCallback;
        }

        public int getRequestCode() {
            return requestCode;
        }

        /**
         * Reads none of its arguments and returns itself, so a call can be chained with process().
         */
        public AlertResultHandler onActivityResult(int requestCode, int resultCode, Intent data) {
            return this;
        }

        public void process() {
            // When any permission is still refused and a callback is set, the refusal is reported
            // as a cancel. When all are granted, nothing happens.
            if (!hasPermissions(activity, permissions) && cancelCallback != null) {
                cancelCallback.onCanceled();
            }
        }
    }
}
