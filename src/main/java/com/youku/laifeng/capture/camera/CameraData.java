package com.youku.laifeng.capture.camera;

/**
 * Facts of the opened camera: which one (cameraFacing 1 front, 2 back), its preview size, whether
 * it has a flash light and touch focus, and whether touch focus is on.
 */
public class CameraData {
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;

    public int cameraID;
    public int cameraFacing;
    public int cameraWidth;
    public int cameraHeight;
    public boolean hasLight;
    public int orientation;
    public boolean supportTouchFocus;
    public boolean touchFocusMode;

    public CameraData(int id, int facing) {
        cameraID = id;
        cameraFacing = facing;
    }
}
