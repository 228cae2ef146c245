/*
 * Holds one fixed set of camera settings. The constructor is private and createDefault is the only
 * way to get an instance, so every instance is a 720 by 1280 preview at 15 frames a second, front
 * camera first, in portrait.
 */
package com.youku.laifeng.capture.configuration;

/**
 * Camera settings of the capture: preview size, frame rate, which camera opens first (1 front,
 * 2 back) and the screen orientation.
 */
public final class CameraConfiguration {
    public static final int DEFAULT_HEIGHT = 1280;
    public static final int DEFAULT_WIDTH = 720;
    public static final int DEFAULT_FPS = 15;
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public final int height;
    public final int width;
    public final int fps;
    public final int facing;
    public final int orientation;

    /**
     * Arguments run width then height, the reverse of the field order above; createDefault passes
     * DEFAULT_WIDTH first to match.
     */
    private CameraConfiguration(int width, int height, int fps, int facing, int orientation) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.facing = facing;
        this.orientation = orientation;
    }

    public static CameraConfiguration createDefault() {
        return new CameraConfiguration(DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_FPS, FACING_FRONT, ORIENTATION_PORTRAIT);
    }
}
