package com.youku.ykmediafilterengine.configuration;

import android.hardware.Camera;

/**
 * Camera settings of the media engine: which camera opens first (the platform's facing values).
 */
public final class YKMFECameraConfiguration {
    public static final int DEFAULT_FACING = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public final int facing;

    private YKMFECameraConfiguration(int facing) {
        this.facing = facing;
    }

    public static YKMFECameraConfiguration createDefault() {
        return new YKMFECameraConfiguration(DEFAULT_FACING);
    }
}
