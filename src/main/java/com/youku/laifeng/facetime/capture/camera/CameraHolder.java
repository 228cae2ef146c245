/*
 * Keeps one process-wide camera for the video call and moves it through three states: openCamera
 * goes from INIT to OPENED, startPreview from OPENED to PREVIEW, stopPreview back to OPENED, and
 * releaseCamera back to INIT from any state. The preview target is the SurfaceTexture given to
 * setSurfaceTexture, which may arrive before or during the preview. Methods that touch the camera
 * are synchronized on the holder, so their calls do not interleave. The preferred facing, front at
 * first, survives a release, so the next open uses the side last chosen by switchCamera.
 */
package com.youku.laifeng.facetime.capture.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.youku.laifeng.facetime.capture.camera.exception.CameraHardwareException;
import com.youku.laifeng.facetime.capture.camera.exception.CameraNotSupportException;

import java.io.IOException;

/**
 * The one camera of the video call: opened (front camera first), previewed into the given
 * texture, switched between front and back, released.
 */
public class CameraHolder {

    public enum State {
        INIT, OPENED, PREVIEW
    }

    private static CameraHolder sHolder;

    private Camera mCamera;
    private SurfaceTexture mTexture;
    private State mState = State.INIT;
    private boolean mFront = true;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    public State getState() {
        return mState;
    }

    public synchronized void setSurfaceTexture(SurfaceTexture texture) {
        mTexture = texture;
        // While previewing, the new texture is bound at once; in any other state it is only kept
        // for the next startPreview.
        if (mState == State.PREVIEW && mCamera != null) {
            try {
                mCamera.setPreviewTexture(texture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized Camera openCamera() throws CameraHardwareException, CameraNotSupportException {
        // A second call returns the camera already open without changing the state.
        if (mCamera != null) {
            return mCamera;
        }
        // Falls back to the other facing, so a device with only a back camera still opens one.
        int id = findCamera(mFront);
        if (id < 0) {
            id = findCamera(!mFront);
        }
        if (id < 0) {
            throw new CameraNotSupportException();
        }
        try {
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
        if (mCamera == null) {
            throw new CameraNotSupportException();
        }
        mState = State.OPENED;
        return mCamera;
    }

    /**
     * Returns the first camera index whose facing matches, or -1 when none does.
     */
    private static int findCamera(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void startPreview() {
        // Only an open camera that is not yet previewing is started, so a repeated call does
        // nothing.
        if (mCamera == null || mState != State.OPENED) {
            return;
        }
        // A failure to bind the texture is only printed; the preview is started anyway and the
        // state becomes PREVIEW.
        try {
            mCamera.setPreviewTexture(mTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        mState = State.PREVIEW;
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mState == State.PREVIEW) {
            mCamera.stopPreview();
            mState = State.OPENED;
        }
    }

    public synchronized void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mState = State.INIT;
    }

    /**
     * Reopens the preview on the other camera; false when the preview is not running or there is
     * no other camera.
     */
    public synchronized boolean switchCamera() {
        if (mState != State.PREVIEW || findCamera(!mFront) < 0) {
            return false;
        }
        stopPreview();
        releaseCamera();
        mFront = !mFront;
        try {
            openCamera();
        } catch (CameraHardwareException | CameraNotSupportException e) {
            mFront = !mFront;
            try {
                openCamera();
                startPreview();
            } catch (CameraHardwareException | CameraNotSupportException e2) {
                e2.printStackTrace();
            }
            return false;
        }
        startPreview();
        return true;
    }
}
