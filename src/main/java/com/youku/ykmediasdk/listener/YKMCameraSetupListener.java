package com.youku.ykmediasdk.listener;

/**
 * The result of opening and setting up the camera: 0 success, 1 to 4 the failing step.
 */
public interface YKMCameraSetupListener {
    void onCameraSetup(int error);
}
