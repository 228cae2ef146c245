package com.youku.laifeng.personalpage.realperson.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.youku.laifeng.personalpage.realperson.view.LivingBodyView;

/**
 * Drives the face check screen. The face detection engine (a device SDK with the front camera) is
 * not in this build: each detection run starts the screen's animations and then ends in an error,
 * on the main thread; a retry waits for the next run (the screen starts one when it resumes).
 */
public class LivingBodyPresenter {

    private final Activity mActivity;
    private final LivingBodyView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMode;
    private SurfaceView mSurface;

    public LivingBodyPresenter(Activity activity, LivingBodyView view) {
        mActivity = activity;
        mView = view;
    }

    /** Sets the detection up: its mode and the surface that shows the camera. */
    public void startDetect(int mode, SurfaceView surface) {
        mMode = mode;
        mSurface = surface;
    }

    public void startDetection() {
        mView.startApertureAnim();
        mView.startCoverAnim();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing()) {
                    mView.onError();
                }
            }
        });
    }

    public void stopDetection() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void retry() {
        stopDetection();
    }

    public void release() {
        stopDetection();
        mSurface = null;
    }
}
