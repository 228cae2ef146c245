/*
 * Wraps a face detection net that loads asynchronously. prepareNet builds a video-mode config from
 * the two enable flags and receives the loaded net in a callback. detectFace runs the net on a
 * frame and maps each report into display orientation, and checkLiveness maps a report back into
 * the net's orientation before a liveness check. The net field is read and swapped under the
 * instance lock, and destroy releases it. The flags shape the net config only when prepareNet
 * runs, while detectFace also reads them on each call to build its detection flags.
 */
package com.youku.ykmediafilterengine.facedectection;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alinnkit.a.b;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

/**
 * Each method first asks AndroidInstantRuntime.support about its own id string; when that returns
 * true, the call and its arguments are forwarded to $ipChange and the method's own body is
 * skipped.
 */
public class MNNFaceDetection {

    private static transient IpChange $ipChange;
    public static String TAG = "[MNNFaceDetection]";
    private FaceDetectionNet mForwardNet = null;
    private boolean mEnableExtraPoint = true;
    private boolean mEnableLiveness = false;
    /**
     * prepareNet snapshots this count, so a net that finishes loading after a later destroy is
     * released instead of installed. It is volatile because prepareNet reads it outside the lock.
     */
    private volatile int mDestroyCount = 0;

    public synchronized void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1329")) {
            ipChange.ipc$dispatch("1329", new Object[]{this});
            return;
        }
        // Bumping the count before releasing makes any load still in flight stale, so its callback
        // releases its own net. Repeated destroy calls only bump the count, because the null check
        // skips a second release.
        this.mDestroyCount++;
        if (this.mForwardNet != null) {
            this.mForwardNet.release();
            this.mForwardNet = null;
        }
    }

    public void enableMorePointOrNot(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1331")) {
            ipChange.ipc$dispatch("1331", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // prepareNet reads this to add 240-point and eyeball support to the config, and each
        // detectFace reads it to pick the detection flags. Changing it after the net is prepared
        // therefore changes only the flags.
        this.mEnableExtraPoint = enabled;
    }

    public void enableLivenessOrNot(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1334")) {
            ipChange.ipc$dispatch("1334", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // prepareNet reads this to request liveness support, and detectFace reads it to OR 0x400
        // into the flags.
        this.mEnableLiveness = enabled;
    }

    public synchronized boolean isNetValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1347")) {
            return ((Boolean) ipChange.ipc$dispatch("1347", new Object[]{this})).booleanValue();
        }
        // True only between a successful load callback and the next destroy.
        return this.mForwardNet != null;
    }

    /**
     * Returns without waiting. The net is installed later in onSucceeded; a failure only logs an
     * error, so isNetValid stays false.
     */
    public void prepareNet(Context context, String modelPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1358")) {
            ipChange.ipc$dispatch("1358", new Object[]{this, context, modelPath});
            return;
        }
        FaceDetectionNet.FaceCreateConfig faceCreateConfig = new FaceDetectionNet.FaceCreateConfig();
        faceCreateConfig.mode = FaceDetectionNet.FaceDetectMode.SCOPE_DETECT_MODE_VIDEO;
        if (this.mEnableExtraPoint) {
            faceCreateConfig.supportFace240Points = true;
            faceCreateConfig.supportEyeballs = true;
        }
        if (this.mEnableLiveness) {
            faceCreateConfig.supportFaceLiveness = true;
        }
        // The snapshot is taken before the load starts, so a destroy call in between marks this
        // load stale. Two prepareNet calls with no destroy between them share a snapshot, and
        // whichever succeeds last replaces and releases the other.
        final int destroyCount = this.mDestroyCount;
        FaceDetectionNet.prepareFaceNet(context, faceCreateConfig, modelPath, new b<FaceDetectionNet>() {
            private static transient IpChange $ipChange;

            @Override
            public void onProgressUpdate(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1417")) {
                    ipChange.ipc$dispatch("1417", new Object[]{this, Integer.valueOf(progress)});
                }
            }

            @Override
            public void onSucceeded(FaceDetectionNet faceDetectionNet) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1416")) {
                    ipChange.ipc$dispatch("1416", new Object[]{this, faceDetectionNet});
                    return;
                }
                // The instance lock keeps this swap from interleaving with detectFace,
                // checkLiveness and destroy, which all synchronize on the same object.
                synchronized (MNNFaceDetection.this) {
                    // Example: the snapshot is 0, destroy runs and the count becomes 1, then the
                    // load finishes. Since 0 != 1, the fresh net is released and mForwardNet stays
                    // null.
                    if (destroyCount != MNNFaceDetection.this.mDestroyCount) {
                        faceDetectionNet.release();
                        return;
                    }
                    // The previous net is released before it is replaced, so this instance owns
                    // only one loaded net.
                    if (MNNFaceDetection.this.mForwardNet != null) {
                        MNNFaceDetection.this.mForwardNet.release();
                    }
                    MNNFaceDetection.this.mForwardNet = faceDetectionNet;
                    // Both thresholds are applied to each newly installed net, so every reload
                    // gets them again here.
                    MNNFaceDetection.this.mForwardNet.setSmileThreshold(0.1f);
                    MNNFaceDetection.this.mForwardNet.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5.0f);
                }
                Log.i(MNNFaceDetection.TAG, "Net prepare success!");
            }

            @Override
            public void onFailed(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1418")) {
                    ipChange.ipc$dispatch("1418", new Object[]{this, throwable});
                    return;
                }
                // A failed load leaves any previously installed net in place.
                Log.e(MNNFaceDetection.TAG, "Net prepare failed!");
            }
        });
    }

    /**
     * Rotations are in degrees. The inference rotation turns the raw frame for the net, and the
     * result rotation turns reports into display space. Returns null when no net is prepared;
     * otherwise it returns the net's report array with each entry replaced by its transformed
     * copy.
     */
    public synchronized FaceDetectionReport[] detectFace(byte[] data, int width, int height, int deviceRotation, int cameraRotation, boolean isFrontCamera, boolean rotateResult) {
        int inferenceRotation;
        int resultRotation;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1384")) {
            return (FaceDetectionReport[]) ipChange.ipc$dispatch("1384", new Object[]{this, data, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(deviceRotation), Integer.valueOf(cameraRotation), Boolean.valueOf(isFrontCamera), Boolean.valueOf(rotateResult)});
        }
        synchronized (this) {
            if (this.mForwardNet == null) {
                Log.e(TAG, "Net not prepared!");
                return null;
            }
            if (isFrontCamera) {
                // The front camera subtracts the sensor rotation: cameraRotation 270 with
                // deviceRotation 90 gives (360 - 270 + 90) % 360 = 180. The back camera adds them:
                // 90 and 90 give 180.
                inferenceRotation = ((360 - cameraRotation) + deviceRotation) % 360;
            } else {
                inferenceRotation = (cameraRotation + deviceRotation) % 360;
            }
        }
        // With rotateResult false, reports keep the frame's orientation and only the flip is
        // applied. A front camera at 270 gives (360 - 270) % 360 = 90, and one at 0 gives 0 rather
        // than 360.
        if (!rotateResult) {
            resultRotation = 0;
        } else if (isFrontCamera) {
            resultRotation = (360 - cameraRotation) % 360;
        } else {
            resultRotation = cameraRotation % 360;
        }
        // detection feature flags passed to the net
        long detectFlags = 496L;
        // The extra-point value is assigned rather than OR-ed, so it replaces 496 before liveness
        // adds its bit.
        if (this.mEnableExtraPoint) {
            detectFlags = 508L;
        }
        if (this.mEnableLiveness) {
            detectFlags |= 0x400L;
        }
        long currentTimeMillis = System.currentTimeMillis();
        FaceDetectionReport[] inference = this.mForwardNet.inference(data, width, height, inferenceRotation, detectFlags, 0, AliNNFlipType.FLIP_NONE, true, null);
        // for a camera rotated by 90 or 270 degrees the frame dimensions are swapped
        if (cameraRotation == 90 || cameraRotation == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        if (inference != null && inference.length > 0) {
            for (int index = 0; index < inference.length; index++) {
                // Sizes are passed as (height, width) after the swap. For a 640x480 frame at
                // cameraRotation 90 the call receives 640, 480, and at 0 it receives 480, 640.
                // Front-camera reports are also flipped on Y.
                inference[index] = this.mForwardNet.transformDetectResult(height, width, inference[index], resultRotation, isFrontCamera ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE);
            }
        }
        // The logged time covers both inference and the per-face transforms.
        Log.i(TAG, "FaceDetect cost time: " + (System.currentTimeMillis() - currentTimeMillis) + "ms, face count: " + (inference != null ? inference.length : 0));
        return inference;
    }

    /**
     * Expects a report in the display space detectFace produced, along with the same frame and
     * camera arguments used to produce it.
     */
    public synchronized String checkLiveness(byte[] data, int width, int height, int deviceRotation, int cameraRotation, boolean isFrontCamera, boolean rotateResult, FaceDetectionReport faceDetectionReport) {
        int inferenceRotation;
        int resultRotation;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1385")) {
            return (String) ipChange.ipc$dispatch("1385", new Object[]{this, data, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(deviceRotation), Integer.valueOf(cameraRotation), Boolean.valueOf(isFrontCamera), Boolean.valueOf(rotateResult), faceDetectionReport});
        }
        synchronized (this) {
            if (this.mForwardNet == null) {
                Log.e(TAG, "Net not prepared!");
                return null;
            }
            if (isFrontCamera) {
                inferenceRotation = ((360 - cameraRotation) + deviceRotation) % 360;
            } else {
                inferenceRotation = (cameraRotation + deviceRotation) % 360;
            }
        }
        if (!rotateResult) {
            resultRotation = 0;
        } else if (isFrontCamera) {
            resultRotation = (360 - cameraRotation) % 360;
        } else {
            resultRotation = cameraRotation % 360;
        }
        // for a camera rotated by 90 or 270 degrees the frame dimensions are swapped
        int resultWidth = height;
        int resultHeight = width;
        if (cameraRotation == 90 || cameraRotation == 270) {
            resultWidth = width;
            resultHeight = height;
        }
        // The inner transform applies the negated result rotation with the same flip detectFace
        // uses. The outer transform then applies the inference rotation with no flip, and the
        // result goes to NV21 liveness inference on the raw frame.
        return this.mForwardNet.inferenceFaceLiveness(data, FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21, width, height, this.mForwardNet.transformDetectResult(resultWidth, resultHeight, this.mForwardNet.transformDetectResult(resultWidth, resultHeight, faceDetectionReport, -resultRotation, isFrontCamera ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE), inferenceRotation, AliNNFlipType.FLIP_NONE));
    }
}
