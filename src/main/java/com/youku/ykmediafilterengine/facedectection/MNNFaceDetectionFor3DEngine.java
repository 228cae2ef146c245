/*
 * Detects faces like the other detector but writes results into one reusable, fixed-size
 * MNNFaceInfo of flat per-face arrays, up to ten faces per frame. prepareNet loads the net
 * asynchronously and tags each load with a generation number. Only the callback of the latest
 * prepareNet installs its net, and destroy invalidates every pending load. detectFace transforms
 * each report and copies it into mFaces slots; with liveness enabled, reports stay in the net's
 * input orientation, because checkLiveness passes its report to liveness inference untransformed.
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
 * Each method first asks AndroidInstantRuntime.support about its own id; when that returns true,
 * the call is forwarded to $ipChange and the body is skipped.
 */
public class MNNFaceDetectionFor3DEngine {

    private static transient IpChange $ipChange;
    public static String TAG = "[MNNFaceDetection]";
    /**
     * initFaceInfo builds this on the first detectFace, and every later call overwrites it in
     * place.
     */
    private MNNFaceInfo mFaces;
    private FaceDetectionNet mForwardNet = null;
    /**
     * Both prepareNet and destroy increment this under the lock. A load callback installs its net
     * only if the value still equals the one its prepareNet took.
     */
    private int mPrepareGeneration = 0;
    private boolean mEnableExtraFacePoints = true;
    private boolean mEnableEyeballPoints = true;
    private boolean mEnableFaceAction = false;
    /**
     * Not used by prepareNet or the detection flags; it only selects which transform detectFace
     * applies to reports.
     */
    private boolean mEnableLiveness = false;
    /**
     * Bounds the copy loop. The arrays in initFaceInfo are sized with a literal 10, so this value
     * must stay in step with those sizes.
     */
    private final int MAX_FACE_COUNT = 10;

    public synchronized void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1327")) {
            ipChange.ipc$dispatch("1327", new Object[]{this});
            return;
        }
        // Bumping the generation makes every load still in flight stale, so each of their
        // callbacks releases its own net.
        this.mPrepareGeneration++;
        if (this.mForwardNet != null) {
            this.mForwardNet.release();
            this.mForwardNet = null;
        }
    }

    public void enableExtraFacePoints(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1337")) {
            ipChange.ipc$dispatch("1337", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // prepareNet reads this to request 240-point support, and each detectFace reads it to OR 4
        // into the flags.
        this.mEnableExtraFacePoints = enabled;
    }

    public void enableEyeballPoints(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1339")) {
            ipChange.ipc$dispatch("1339", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // prepareNet reads this to request eyeball support, and each detectFace reads it to OR 8
        // into the flags.
        this.mEnableEyeballPoints = enabled;
    }

    public void enableFaceAction(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1341")) {
            ipChange.ipc$dispatch("1341", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // Picks the detection flag base in detectFace: 496 when on, 0 when off.
        this.mEnableFaceAction = enabled;
    }

    public void enableFaceLiveness(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1343")) {
            ipChange.ipc$dispatch("1343", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // Only switches which transform detectFace applies to each report.
        this.mEnableLiveness = enabled;
    }

    public synchronized boolean isNetValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1362")) {
            return ((Boolean) ipChange.ipc$dispatch("1362", new Object[]{this})).booleanValue();
        }
        // True only between a current-generation load callback and the next destroy.
        return this.mForwardNet != null;
    }

    public void prepareNet(Context context, String modelPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1365")) {
            ipChange.ipc$dispatch("1365", new Object[]{this, context, modelPath});
            return;
        }
        final int generation;
        synchronized (this) {
            // Example: two prepareNet calls take generations 1 and 2. If the first load finishes
            // last, 1 != 2 and its net is released, so the later request wins whatever the
            // completion order.
            generation = ++this.mPrepareGeneration;
        }
        FaceDetectionNet.FaceCreateConfig faceCreateConfig = new FaceDetectionNet.FaceCreateConfig();
        faceCreateConfig.mode = FaceDetectionNet.FaceDetectMode.SCOPE_DETECT_MODE_VIDEO;
        if (this.mEnableExtraFacePoints) {
            faceCreateConfig.supportFace240Points = true;
        }
        if (this.mEnableEyeballPoints) {
            faceCreateConfig.supportEyeballs = true;
        }
        FaceDetectionNet.prepareFaceNet(context, faceCreateConfig, modelPath, new b<FaceDetectionNet>() {
            private static transient IpChange $ipChange;

            @Override
            public void onProgressUpdate(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1449")) {
                    ipChange.ipc$dispatch("1449", new Object[]{this, Integer.valueOf(progress)});
                }
            }

            @Override
            public void onSucceeded(FaceDetectionNet faceDetectionNet) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1445")) {
                    ipChange.ipc$dispatch("1445", new Object[]{this, faceDetectionNet});
                    return;
                }
                synchronized (MNNFaceDetectionFor3DEngine.this) {
                    // A destroy after prepareNet also moves the generation, so a load that
                    // finishes after destroy is released and mForwardNet stays null.
                    if (generation != MNNFaceDetectionFor3DEngine.this.mPrepareGeneration) {
                        faceDetectionNet.release();
                        return;
                    }
                    // The replaced net is released, so only one net stays owned here.
                    if (MNNFaceDetectionFor3DEngine.this.mForwardNet != null) {
                        MNNFaceDetectionFor3DEngine.this.mForwardNet.release();
                    }
                    MNNFaceDetectionFor3DEngine.this.mForwardNet = faceDetectionNet;
                    MNNFaceDetectionFor3DEngine.this.mForwardNet.setSmileThreshold(0.1f);
                    MNNFaceDetectionFor3DEngine.this.mForwardNet.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5.0f);
                }
                Log.i(MNNFaceDetectionFor3DEngine.TAG, "Net prepare success!");
            }

            @Override
            public void onFailed(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1454")) {
                    ipChange.ipc$dispatch("1454", new Object[]{this, throwable});
                    return;
                }
                // A failed load keeps any earlier net installed.
                Log.e(MNNFaceDetectionFor3DEngine.TAG, "Net prepare failed!");
            }
        });
    }

    /**
     * Returns the same MNNFaceInfo instance on every call, overwritten in place, so callers must
     * copy it before the next call. Returns null only when no net is prepared. At most
     * MAX_FACE_COUNT reports are copied into the 10-slot arrays; the rest are left out.
     */
    public synchronized MNNFaceInfo detectFace(byte[] data, int width, int height, int deviceRotation, int cameraRotation, boolean isFrontCamera, boolean rotateResult) {
        int inferenceRotation;
        int resultRotation;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1373")) {
            return (MNNFaceInfo) ipChange.ipc$dispatch("1373", new Object[]{this, data, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(deviceRotation), Integer.valueOf(cameraRotation), Boolean.valueOf(isFrontCamera), Boolean.valueOf(rotateResult)});
        }
        synchronized (this) {
            if (this.mForwardNet == null) {
                Log.e(TAG, "Net not prepared!");
                return null;
            }
            if (isFrontCamera) {
                // A front camera at 270 with device 90 gives (360 - 270 + 90) % 360 = 180; a back
                // camera at 90 with device 90 gives 180.
                inferenceRotation = ((360 - cameraRotation) + deviceRotation) % 360;
            } else {
                inferenceRotation = (cameraRotation + deviceRotation) % 360;
            }
        }
        if (!rotateResult) {
            resultRotation = 0;
        } else if (isFrontCamera) {
            // A front camera at 270 gives 90, and one at 0 gives 0 because of the % 360.
            resultRotation = (360 - cameraRotation) % 360;
        } else {
            resultRotation = cameraRotation % 360;
        }
        // detection feature flags passed to the net
        long detectFlags = this.mEnableFaceAction ? 496L : 0L;
        if (this.mEnableExtraFacePoints) {
            detectFlags |= 4L;
        }
        if (this.mEnableEyeballPoints) {
            detectFlags |= 8L;
        }
        long currentTimeMillis = System.currentTimeMillis();
        FaceDetectionReport[] inference = this.mForwardNet.inference(data, width, height, inferenceRotation, detectFlags, 0, AliNNFlipType.FLIP_NONE, true, null);
        // for a camera rotated by 90 or 270 degrees the frame dimensions are swapped
        if (cameraRotation == 90 || cameraRotation == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        // The first call builds the arrays; later calls reuse them.
        if (this.mFaces == null) {
            initFaceInfo();
        }
        // Resetting the count first means an empty or null result returns faceCount 0, while older
        // slot data stays in the arrays.
        this.mFaces.faceCount = 0;
        if (inference != null && inference.length > 0) {
            // Stops at MAX_FACE_COUNT, so a frame with 12 reports fills slots 0 to 9 and drops the
            // rest.
            for (int index = 0; index < inference.length && index < MAX_FACE_COUNT; index++) {
                // With liveness on, the transform uses inferenceRotation and no flip, which keeps
                // points in the net's orientation for checkLiveness. Otherwise it uses the display
                // rotation and the front-camera Y flip, as the other detector does.
                if (this.mEnableLiveness) {
                    inference[index] = this.mForwardNet.transformDetectResult(height, width, inference[index], inferenceRotation, AliNNFlipType.FLIP_NONE);
                } else {
                    inference[index] = this.mForwardNet.transformDetectResult(height, width, inference[index], resultRotation, isFrontCamera ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE);
                }
                this.mFaces.top[index] = inference[index].rect.top;
                this.mFaces.left[index] = inference[index].rect.left;
                this.mFaces.bottom[index] = inference[index].rect.bottom;
                this.mFaces.right[index] = inference[index].rect.right;
                this.mFaces.faceID[index] = inference[index].faceID;
                // Each face owns 212 keyPoints floats (106 pairs) starting at index * 212, so face
                // 2 starts at 424. Visibilities take 106 floats per face.
                System.arraycopy(inference[index].keyPoints, 0, this.mFaces.keyPoints, index * 106 * 2, 212);
                System.arraycopy(inference[index].visibilities, 0, this.mFaces.visibilities, index * 106, 106);
                this.mFaces.score[index] = inference[index].score;
                this.mFaces.yaw[index] = inference[index].yaw;
                this.mFaces.pitch[index] = inference[index].pitch;
                this.mFaces.roll[index] = inference[index].roll;
                // Optional point sets are copied only when present; a missing set leaves that
                // face's slice as earlier frames left it. Extra points take 268 floats per face
                // (134 pairs), eyeball contours 76 (38 pairs) and eyeball centers 4 (2 pairs).
                if (inference[index].extraFacePoints != null) {
                    System.arraycopy(inference[index].extraFacePoints, 0, this.mFaces.extraFacePoints, index * 134 * 2, 268);
                }
                if (inference[index].eyeballContourPoints != null) {
                    System.arraycopy(inference[index].eyeballContourPoints, 0, this.mFaces.eyeballContourPoints, index * 38 * 2, 76);
                }
                if (inference[index].eyeballCenterPoints != null) {
                    System.arraycopy(inference[index].eyeballCenterPoints, 0, this.mFaces.eyeballCenterPoints, index * 2 * 2, 4);
                }
                this.mFaces.faceAction[index] = inference[index].faceAction;
            }
            // Example: 12 reports give faceCount 10, and 3 reports give 3.
            this.mFaces.faceCount = Math.min(inference.length, MAX_FACE_COUNT);
        }
        // The log shows the raw report count, which can be higher than faceCount.
        Log.d(TAG, "FaceDetect cost time: " + (System.currentTimeMillis() - currentTimeMillis) + "ms, face count: " + (inference != null ? inference.length : 0));
        return this.mFaces;
    }

    /**
     * Applies no rotation or flip, so the report must already be in the net's input orientation,
     * as detectFace leaves it when liveness is enabled. The frame is read as NV21, and the method
     * returns null when no net is prepared.
     */
    public synchronized String checkLiveness(byte[] data, int width, int height, FaceDetectionReport faceDetectionReport) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1400")) {
            return (String) ipChange.ipc$dispatch("1400", new Object[]{this, data, Integer.valueOf(width), Integer.valueOf(height), faceDetectionReport});
        }
        synchronized (this) {
            if (this.mForwardNet == null) {
                Log.e(TAG, "Net not prepared!");
                return null;
            }
        }
        return this.mForwardNet.inferenceFaceLiveness(data, FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21, width, height, faceDetectionReport);
    }

    /**
     * Sizes every array for ten faces: 2120 = 10 x 106 x 2 keypoint floats, 1060 = 10 x 106
     * visibilities, 2680 = 10 x 134 x 2 extra points, 760 = 10 x 38 x 2 eyeball contour floats and
     * 40 = 10 x 2 x 2 eyeball center floats.
     */
    private void initFaceInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1405")) {
            ipChange.ipc$dispatch("1405", new Object[]{this});
            return;
        }
        this.mFaces = new MNNFaceInfo();
        this.mFaces.top = new int[10];
        this.mFaces.left = new int[10];
        this.mFaces.bottom = new int[10];
        this.mFaces.right = new int[10];
        this.mFaces.faceID = new int[10];
        this.mFaces.keyPoints = new float[2120];
        this.mFaces.visibilities = new float[1060];
        this.mFaces.score = new float[10];
        this.mFaces.yaw = new float[10];
        this.mFaces.pitch = new float[10];
        this.mFaces.roll = new float[10];
        this.mFaces.extraFacePoints = new float[2680];
        this.mFaces.eyeballContourPoints = new float[760];
        this.mFaces.eyeballCenterPoints = new float[40];
        this.mFaces.faceAction = new long[10];
    }
}
