/*
 * Lists the device's cameras through the android.hardware.Camera API and sets up the preview of an
 * opened camera. getAllCamerasInfo gives one YKMFECameraInfo per camera index with its facing and
 * sensor orientation. initCameraParams then takes such an info, picks the supported preview size
 * nearest 1280 x 720, asks for NV21 frames and continuous-video focus where offered, and writes
 * the size the camera actually reports back into that info. clamp bounds an integer to a range.
 */
package com.youku.ykmediafilterengine.utils;

import android.hardware.Camera;

import com.youku.ykmediafilterengine.configuration.YKMFECameraConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera helpers of the media engine: the device's cameras, the preview set-up of an opened
 * camera, and clamping of focus areas.
 */
public class YKMFECameraUtils {
    /**
     * The target preview size that distance() measures each supported size against.
     */
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

    public static List<YKMFECameraInfo> getAllCamerasInfo() {
        List<YKMFECameraInfo> cameras = new ArrayList<>();
        // Camera ids are the indexes 0 to count - 1, so each info's cameraID is a valid id for
        // Camera.open.
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // cameraWidth and cameraHeight stay 0 until initCameraParams fills them.
            cameras.add(new YKMFECameraInfo(i, info.facing, info.orientation));
        }
        return cameras;
    }

    /**
     * Picks the supported preview size nearest to 1280 x 720, NV21 frames and continuous focus
     * where offered, applies them and records the size in the camera info.
     */
    public static void initCameraParams(Camera camera, YKMFECameraInfo info, YKMFECameraConfiguration configuration) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Strict less-than keeps the first of equally near sizes; with 1920x1080 (distance
                // 1000) and 960x540 (distance 500), 960x540 wins.
                if (best == null || distance(size) < distance(best)) {
                    best = size;
                }
            }
        }
        // With no supported size list, the camera keeps its current preview size.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        // Reads the size back from the camera rather than using best, so the info holds the size
        // in effect even when no size was chosen.
        Camera.Size preview = camera.getParameters().getPreviewSize();
        info.cameraWidth = preview.width;
        info.cameraHeight = preview.height;
    }

    /**
     * Max is checked first, so when min > max a value above max gives max: clamp(5, 10, 0) returns
     * 0.
     */
    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Sum of the width and height gaps in pixels: 1280x960 gives 0 + 240 = 240.
     */
    private static int distance(Camera.Size size) {
        return Math.abs(size.width - PREVIEW_WIDTH) + Math.abs(size.height - PREVIEW_HEIGHT);
    }
}
