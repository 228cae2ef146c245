package com.youku.ykmediafilterengine.utils;

/**
 * Facts of one camera: its id and facing (the platform's values), its sensor orientation and the
 * preview size chosen for it.
 */
public class YKMFECameraInfo {
    public int cameraID;
    public int cameraFacing;
    public int orientation;
    public int cameraWidth;
    public int cameraHeight;

    public YKMFECameraInfo(int cameraID, int cameraFacing, int orientation) {
        this.cameraID = cameraID;
        this.cameraFacing = cameraFacing;
        this.orientation = orientation;
    }
}
