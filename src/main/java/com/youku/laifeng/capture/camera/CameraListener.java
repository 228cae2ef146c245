package com.youku.laifeng.capture.camera;

import android.hardware.Camera;

/**
 * What CaptureController reports about the camera: opened, failed to open (with the error code of
 * CameraHolder.startCameraPreview), switched, and each preview frame.
 */
public interface CameraListener {
    void onOpenSuccess();

    void onOpenFail(int error);

    void onCameraChange();

    void onCameraData(byte[] data, Camera camera);
}
