/*
 * Receives the activity's answer to a runtime permission request.
 */
package com.youku.live.widgets.protocol.activity;

public interface IActivityRequestPermissionsResultListener {
    void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
