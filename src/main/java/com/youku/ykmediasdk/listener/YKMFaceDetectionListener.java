/*
 * Callback contract for face detection reports, with the frame's feature bytes, its layout and a
 * crop flag.
 */
package com.youku.ykmediasdk.listener;

import com.taobao.android.alinnkit.entity.FaceDetectionReport;

/**
 * SDK人脸识别参数列表
 */
public interface YKMFaceDetectionListener {
    void onFaceDetectionReport(FaceDetectionReport[] reports, String fasPoint, byte[] faceDetectionFeatures, int stride, int format, int width, int height, boolean needCrop);
}
