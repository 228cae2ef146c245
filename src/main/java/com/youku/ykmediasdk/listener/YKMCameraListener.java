package com.youku.ykmediasdk.listener;

import android.hardware.Camera;

/**
 * The camera's events as the capture controller hands them on: opened, changed, closed, errors
 * (1 to 4) and each preview frame.
 */
public interface YKMCameraListener {
    void onCameraOpen();

    void onCameraChange();

    void onCameraClose();

    void onCameraError(int error);

    void onCameraData(byte[] data, Camera camera);
}
