/*
 * Links ChooseVideoActivity to the runtime permission flow for reading external storage.
 * readMediaDataWithPermissionCheck calls readMediaData at once if the permission is held, and
 * otherwise requests it under code 0. The activity must forward onRequestPermissionsResult here: a
 * grant calls readMediaData and a refusal calls onReadMediaDenied.
 */
package com.youku.laifeng.facetime.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Dispatches permission-related calls of the Activity to the methods annotated with
 * runtime permissions annotations.
 */
final class ChooseVideoActivityPermissionsDispatcher {
    private static final int REQUEST_READMEDIADATA = 0;

    private static final String[] PERMISSION_READMEDIADATA = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

    private ChooseVideoActivityPermissionsDispatcher() {
    }

    static void readMediaDataWithPermissionCheck(ChooseVideoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READMEDIADATA)) {
            target.readMediaData();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_READMEDIADATA, REQUEST_READMEDIADATA);
        }
    }

    static void onRequestPermissionsResult(ChooseVideoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_READMEDIADATA:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.readMediaData();
            } else {
                target.onReadMediaDenied();
            }
            break;
        // Other request codes are ignored, so results for requests not made by this class pass
        // through.
        default:
            break;
        }
    }
}
