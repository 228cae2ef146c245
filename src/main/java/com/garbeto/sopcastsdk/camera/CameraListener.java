package com.garbeto.sopcastsdk.camera;

/**
 * Told when the camera opened, failed (1 unsupported, 2 no camera, 3 and 4 not available) or
 * switched sides.
 */
public interface CameraListener {
    void onCameraReady();

    void onCameraError(int error);

    void onCameraChange();
}
