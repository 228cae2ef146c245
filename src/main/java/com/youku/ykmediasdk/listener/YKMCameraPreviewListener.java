package com.youku.ykmediasdk.listener;

import android.hardware.Camera;

/**
 * Receives each camera preview frame.
 */
public interface YKMCameraPreviewListener {
    void onFrameAvailable(byte[] data, Camera camera);
}
