// Stand-in for the AliNN kit's face detection net (com.taobao.android.alinnkit, not served). Its model runs
// in a native library that is not here: preparing a net always reports a failure, so no detection runs.
package com.taobao.android.alinnkit.net;

import android.content.Context;

import com.taobao.android.alinnkit.a.b;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;

/**
 * prepareFaceNet never builds a net; it only passes an UnsupportedOperationException to a non-null
 * callback. On an instance, inference and inferenceFaceLiveness give null, transformDetectResult
 * returns its report unchanged, and the setters store nothing.
 */
public class FaceDetectionNet {

    public enum FaceDetectMode {
        SCOPE_DETECT_MODE_VIDEO
    }

    public enum DetectParamType {
        FACE_PARAM_DETECT_INTERVAL
    }

    public enum FacePixelFormat {
        FACE_PIXEL_FORMAT_NV21
    }

    public static class FaceCreateConfig {
        public FaceDetectMode mode;
        public boolean supportFace240Points;
        public boolean supportEyeballs;
        public boolean supportFaceLiveness;
    }

    public static void prepareFaceNet(Context context, FaceCreateConfig config, String modelPath, b<FaceDetectionNet> callback) {
        if (callback != null) {
            callback.onFailed(new UnsupportedOperationException("the face detection engine is not available"));
        }
    }

    public void setSmileThreshold(float threshold) {
    }

    public void setParamThreshold(DetectParamType type, float value) {
    }

    public FaceDetectionReport[] inference(byte[] data, int width, int height, int rotation, long detectFlags,
                                           int outAngle, AliNNFlipType flipType, boolean video, Object extra) {
        return null;
    }

    public FaceDetectionReport transformDetectResult(int width, int height, FaceDetectionReport report, int rotation,
                                                     AliNNFlipType flipType) {
        return report;
    }

    public String inferenceFaceLiveness(byte[] data, FacePixelFormat format, int width, int height, FaceDetectionReport report) {
        return null;
    }

    public void release() {
    }
}
