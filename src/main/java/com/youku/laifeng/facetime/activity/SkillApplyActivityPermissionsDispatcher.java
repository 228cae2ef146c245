/*
 * Gates SkillApplyActivity.startAudio behind the RECORD_AUDIO permission.
 * startAudioWithPermissionCheck calls it at once when the permission is held, otherwise it
 * requests the permission with code 1. onRequestPermissionsResult, forwarded from the activity,
 * calls startAudio only when code 1 comes back granted, and ignores denials and other codes.
 */
package com.youku.laifeng.facetime.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SkillApplyActivityPermissionsDispatcher {
  private static final int REQUEST_STARTAUDIO = 1;

  private static final String[] PERMISSION_STARTAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

  private SkillApplyActivityPermissionsDispatcher() {
  }

  static void startAudioWithPermissionCheck(SkillApplyActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTAUDIO)) {
      target.startAudio();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTAUDIO, REQUEST_STARTAUDIO);
    }
  }

  static void onRequestPermissionsResult(SkillApplyActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTAUDIO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startAudio();
        }
        break;
      default:
        break;
    }
  }
}
