package com.youku.laifeng.capture.camera.focus;

import android.hardware.Camera;

import com.youku.laifeng.capture.camera.CameraHolder;

/**
 * Runs one auto focus of the capture camera per refocus() and tells its listener when the run
 * starts and whether it focused.
 */
public class FocusManager {

    public interface FocusListener {
        void onFocusStart();

        void onFocusReturns(boolean focused);
    }

    private FocusListener mListener;

    public void setListener(FocusListener listener) {
        mListener = listener;
    }

    public void refocus() {
        if (mListener != null) {
            mListener.onFocusStart();
        }
        boolean started = CameraHolder.instance().autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (mListener != null) {
                    mListener.onFocusReturns(success);
                }
            }
        });
        if (!started && mListener != null) {
            mListener.onFocusReturns(false);
        }
    }
}
