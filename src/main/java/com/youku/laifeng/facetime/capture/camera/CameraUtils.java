/*
 * Fails early, with a distinct exception for each case, when a device policy has disabled the
 * camera or the device reports no camera at all; it returns normally otherwise.
 */
package com.youku.laifeng.facetime.capture.camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;

import com.youku.laifeng.facetime.capture.camera.exception.CameraDisabledException;
import com.youku.laifeng.facetime.capture.camera.exception.NoCameraException;

/**
 * Checks that the device lets the app use a camera.
 */
public class CameraUtils {

    public static void checkCameraService(Context context) throws CameraDisabledException, NoCameraException {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null admin asks whether any active admin disables the camera; a missing policy service
        // skips this check.
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        if (Camera.getNumberOfCameras() == 0) {
            throw new NoCameraException();
        }
    }
}
