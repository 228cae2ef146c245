/*
 * Gates VideoChatActivity.startCamera and startAudio behind CAMERA and RECORD_AUDIO respectively,
 * each with its own request code (4 and 3). When the permission is already held, the target method
 * runs immediately; otherwise the permission is requested. onRequestPermissionsResult then
 * dispatches by code, calling the start method on a grant or onCameraDenied or onAudioDenied on a
 * denial.
 */
package com.youku.laifeng.facetime.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VideoChatActivityPermissionsDispatcher {
  private static final int REQUEST_STARTAUDIO = 3;

  private static final int REQUEST_STARTCAMERA = 4;

  private static final String[] PERMISSION_STARTAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

  private static final String[] PERMISSION_STARTCAMERA = new String[]{"android.permission.CAMERA"};

  private VideoChatActivityPermissionsDispatcher() {
  }

  static void startCameraWithPermissionCheck(VideoChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
      target.startCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
    }
  }

  static void startAudioWithPermissionCheck(VideoChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTAUDIO)) {
      target.startAudio();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTAUDIO, REQUEST_STARTAUDIO);
    }
  }

  static void onRequestPermissionsResult(VideoChatActivity target, int requestCode,
      int[] grantResults) {
    // Unlike the skill dispatchers, a denial here is reported back through the target's denied
    // callbacks; unknown codes are ignored.
    switch (requestCode) {
      case REQUEST_STARTAUDIO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startAudio();
        } else {
          target.onAudioDenied();
        }
        break;
      case REQUEST_STARTCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCamera();
        } else {
          target.onCameraDenied();
        }
        break;
      default:
        break;
    }
  }
}
