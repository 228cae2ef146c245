package com.youku.laifeng.capture.camera;

/**
 * Told the zoom level, from 0 to 1, after each pinch step on the capture view.
 */
public interface CameraZoomListener {
    void onZoomProgress(float progress);
}
