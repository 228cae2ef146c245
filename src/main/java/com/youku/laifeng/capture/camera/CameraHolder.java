/*
 * CameraHolder is one shared instance for the app, reached through instance(). Its state goes from
 * INIT to OPENED when a camera opens, to PREVIEW once frames flow, back to OPENED on stopPreview
 * and to INIT on releaseCamera. setConfiguration, called before startCameraPreview, picks the
 * facing and the target preview size. The texture, callback and context given to
 * startCameraPreview are kept so switchCamera can reattach them, and release() clears them. The
 * public methods that change the camera are synchronized on the holder.
 */
package com.youku.laifeng.capture.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.youku.laifeng.capture.configuration.CameraConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;

import java.util.List;

/**
 * Owns the one camera of the capture: opens the configured camera, runs its preview into a
 * texture, and switches camera, focus mode, flash light and zoom. startCameraPreview returns 0 on
 * success, 1 when the device has no camera, 2 when the camera cannot be opened and 3 when its
 * preview cannot start.
 */
public class CameraHolder {
    private static final String TAG = "CameraHolder";
    /**
     * One zoom index per cameraZoom call, on the camera's 0 to getMaxZoom scale.
     */
    private static final int ZOOM_STEP = 1;

    public enum State {
        INIT, OPENED, PREVIEW
    }

    private static CameraHolder sHolder;

    private Camera mCamera;
    private CameraData mCameraData;
    private State mState = State.INIT;
    private SurfaceTexture mTexture;
    private Camera.PreviewCallback mPreviewCallback;
    private Context mContext;
    private CameraConfiguration mConfiguration = CameraConfiguration.createDefault();
    /**
     * Holds the configuration's facing constants, not the CameraData ones; switchCamera flips it.
     */
    private int mFacing = CameraConfiguration.FACING_FRONT;
    /**
     * Tracks the torch toggle; open resets it because the new camera starts with the flash off.
     */
    private boolean mLightOn;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    private CameraHolder() {
    }

    /**
     * Takes effect at the next open; an already open camera keeps its facing and size.
     */
    public void setConfiguration(CameraConfiguration configuration) {
        mConfiguration = configuration;
        mFacing = configuration.facing;
    }

    public State getState() {
        return mState;
    }

    public CameraData getCameraData() {
        return mCameraData;
    }

    /**
     * These getters return false or 0 until a camera has opened, and again after release().
     */
    public boolean isFrontCamera() {
        return mCameraData != null && mCameraData.cameraFacing == CameraData.FACING_FRONT;
    }

    public int getCameraWidth() {
        return mCameraData == null ? 0 : mCameraData.cameraWidth;
    }

    public int getCameraHeight() {
        return mCameraData == null ? 0 : mCameraData.cameraHeight;
    }

    public int getCameraDegree() {
        return mCameraData == null ? 0 : mCameraData.orientation;
    }

    /**
     * The checks run in return code order. An already open camera is reused, so calling this again
     * after stopPreview only restarts the preview.
     */
    public synchronized int startCameraPreview(Context context, SurfaceTexture texture, Camera.PreviewCallback callback) {
        if (Camera.getNumberOfCameras() == 0) {
            return 1;
        }
        mTexture = texture;
        mPreviewCallback = callback;
        mContext = context;
        if (mCamera == null && !open(context)) {
            return 2;
        }
        try {
            // The texture and callback must be attached before startPreview, or the first frames
            // have no target.
            mCamera.setPreviewTexture(texture);
            mCamera.setPreviewCallback(callback);
            mCamera.startPreview();
        } catch (Exception e) {
            CaptureLog.w(TAG, "start preview failed: " + e);
            return 3;
        }
        mState = State.PREVIEW;
        return 0;
    }

    /**
     * Takes the first camera with the wanted facing; if none matches, id stays 0 and the first
     * camera is opened.
     */
    private boolean open(Context context) {
        int wanted = mFacing == CameraConfiguration.FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        // The search loop leaves info holding the last camera it checked, so it is read again for
        // the chosen id.
        Camera.getCameraInfo(id, info);
        try {
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            CaptureLog.w(TAG, "open camera failed: " + e);
            mCamera = null;
            return false;
        }
        if (mCamera == null) {
            return false;
        }
        CameraData data = new CameraData(id, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? CameraData.FACING_FRONT : CameraData.FACING_BACK);
        Camera.Parameters params = mCamera.getParameters();
        Camera.Size size = bestSize(params.getSupportedPreviewSizes());
        if (size != null) {
            params.setPreviewSize(size.width, size.height);
            data.cameraWidth = size.width;
            data.cameraHeight = size.height;
        }
        List<String> flashModes = params.getSupportedFlashModes();
        // Only torch mode counts as a light, since switchLight uses torch and off.
        data.hasLight = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        List<String> focusModes = params.getSupportedFocusModes();
        // Touch focus needs FOCUS_MODE_AUTO, which switchFocusMode sets.
        data.supportTouchFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        data.orientation = displayOrientation(context, info);
        mCamera.setDisplayOrientation(data.orientation);
        // A parameter failure is only logged: the open still counts as a success, and CameraData
        // keeps the size it chose.
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            CaptureLog.w(TAG, "set parameters failed: " + e);
        }
        mCameraData = data;
        mLightOn = false;
        mState = State.OPENED;
        return true;
    }

    private Camera.Size bestSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // the size nearest to the configured one (its long side against the width)
        int target = Math.max(mConfiguration.width, mConfiguration.height) * Math.min(mConfiguration.width, mConfiguration.height);
        // Compares pixel areas and keeps the earlier size on a tie. Target 720x1280 gives 921600,
        // so 1280x720 (difference 0) beats 1920x1080 (2073600).
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (Math.abs(s.width * s.height - target) < Math.abs(best.width * best.height - target)) {
                best = s;
            }
        }
        return best;
    }

    private int displayOrientation(Context context, Camera.CameraInfo info) {
        int degrees = 0;
        // With no context the screen rotation counts as 0 degrees.
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        // The front camera result is mirrored. With sensor orientation 270 and rotation 0 it gives
        // (360 - 270) % 360 = 90; a back camera at 90 with the screen turned 90 gives (90 - 90 +
        // 360) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The callback is cleared before stopping so no frame is delivered while the preview stops.
     */
    public synchronized void stopPreview() {
        if (mCamera != null && mState == State.PREVIEW) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mState = State.OPENED;
        }
    }

    /**
     * Sets INIT even when no camera was open. CameraData and the saved texture are kept for a
     * later switch or restart.
     */
    public synchronized void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        mState = State.INIT;
    }

    /**
     * Leaves the camera and state as they are; releaseCamera is what closes the camera.
     */
    public synchronized void release() {
        mCameraData = null;
        mTexture = null;
        mPreviewCallback = null;
        mContext = null;
        mLightOn = false;
    }

    /** Opens the other camera into the same texture; false when there is no other camera. */
    public synchronized boolean switchCamera() {
        if (mCamera == null || Camera.getNumberOfCameras() < 2) {
            return false;
        }
        // Both cameras cannot be held at once, so the current one is closed before the other
        // opens.
        stopPreview();
        releaseCamera();
        mFacing = mFacing == CameraConfiguration.FACING_FRONT ? CameraConfiguration.FACING_BACK
                : CameraConfiguration.FACING_FRONT;
        // Uses the context saved by startCameraPreview; after release() it is null and the
        // orientation falls back to 0.
        boolean switched = open(mContext);
        if (!switched) {
            // The other camera could not be opened: the previous one is opened again.
            mFacing = mFacing == CameraConfiguration.FACING_FRONT ? CameraConfiguration.FACING_BACK
                    : CameraConfiguration.FACING_FRONT;
            // If neither camera opens, no camera is held and the state is INIT.
            if (!open(mContext)) {
                return false;
            }
        }
        try {
            mCamera.setPreviewTexture(mTexture);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            mState = State.PREVIEW;
        } catch (Exception e) {
            CaptureLog.w(TAG, "switch preview failed: " + e);
            return false;
        }
        // False also when it fell back to the previous camera, even though that preview runs
        // again.
        return switched;
    }

    /** Turns touch focus on or off, where the camera supports it. */
    public synchronized void switchFocusMode() {
        if (mCamera == null || mCameraData == null || !mCameraData.supportTouchFocus) {
            return;
        }
        // The flag flips before the parameters are set and stays flipped if setParameters throws.
        mCameraData.touchFocusMode = !mCameraData.touchFocusMode;
        Camera.Parameters params = mCamera.getParameters();
        params.setFocusMode(mCameraData.touchFocusMode ? Camera.Parameters.FOCUS_MODE_AUTO
                : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            CaptureLog.w(TAG, "focus mode failed: " + e);
        }
    }

    /** Turns the flash light on or off, where the camera has one. */
    public synchronized void switchLight() {
        if (mCamera == null || mCameraData == null || !mCameraData.hasLight) {
            return;
        }
        // As with focus, the toggle stays changed when setParameters throws.
        mLightOn = !mLightOn;
        Camera.Parameters params = mCamera.getParameters();
        params.setFlashMode(mLightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            CaptureLog.w(TAG, "light failed: " + e);
        }
    }

    /** Starts one auto focus run; false when no camera is open or it cannot focus. */
    public synchronized boolean autoFocus(Camera.AutoFocusCallback callback) {
        // Auto focus is started only while the preview runs.
        if (mCamera == null || mState != State.PREVIEW) {
            return false;
        }
        try {
            mCamera.autoFocus(callback);
            return true;
        } catch (RuntimeException e) {
            CaptureLog.w(TAG, "auto focus failed: " + e);
            return false;
        }
    }

    /** One zoom step in or out; returns the zoom level from 0 to 1. */
    public synchronized float cameraZoom(boolean isBig) {
        if (mCamera == null) {
            return 0;
        }
        Camera.Parameters params = mCamera.getParameters();
        if (!params.isZoomSupported() || params.getMaxZoom() <= 0) {
            return 0;
        }
        // Zoom 3 of max 10 zoomed in gives 4 and returns 0.4; zooming out at 0 stays at 0.
        int zoom = params.getZoom() + (isBig ? ZOOM_STEP : -ZOOM_STEP);
        zoom = Math.max(0, Math.min(params.getMaxZoom(), zoom));
        params.setZoom(zoom);
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            CaptureLog.w(TAG, "zoom failed: " + e);
        }
        // Returns the computed level even when setParameters failed.
        return zoom / (float) params.getMaxZoom();
    }
}
