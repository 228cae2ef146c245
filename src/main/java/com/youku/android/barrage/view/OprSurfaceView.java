/*
 * Provides a transparent SurfaceView that registers itself as its own holder callback and passes
 * the created, changed and destroyed surface events on to an optional OprViewCallback. Every
 * constructor runs initView, so the z-order, pixel format and callback registration are in place
 * before the view is attached. Each method first checks the static $ipChange hook for its own key.
 * When that key is supported, the call and its arguments go to the hook and the local body is
 * skipped. Events that arrive before setupCallback, or after it was given null, are dropped.
 */
package com.youku.android.barrage.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OprSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;
    /**
     * Stays null until setupCallback runs. Each event copies it into a local, so the null check
     * and the call use the same reference.
     */
    private OprViewCallback mCallback = null;

    public OprSurfaceView(Context context) {
        super(context);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // When support approves this key, dispatch receives the holder and the forwarding below
        // does not run.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9003")) {
            change.ipc$dispatch("9003", new Object[]{this, surfaceHolder});
            return;
        }
        OprViewCallback callback = mCallback;
        if (callback != null) {
            callback.surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9031")) {
            change.ipc$dispatch("9031", new Object[]{this, surfaceHolder, format, width, height});
            return;
        }
        OprViewCallback callback = mCallback;
        if (callback != null) {
            callback.surfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9093")) {
            change.ipc$dispatch("9093", new Object[]{this, surfaceHolder});
            return;
        }
        OprViewCallback callback = mCallback;
        if (callback != null) {
            callback.surfaceDestroyed(surfaceHolder);
        }
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9106")) {
            change.ipc$dispatch("9106", new Object[]{this});
            return;
        }
        // Android applies z-order settings only before the window is attached, so they are set
        // here during construction.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        // With a TRANSPARENT format, pixels that are never drawn show the content beneath the
        // surface.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Without this registration, the three surface methods above would never be called.
        getHolder().addCallback(this);
    }

    public void setupCallback(OprViewCallback cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9129")) {
            change.ipc$dispatch("9129", new Object[]{this, cb});
            return;
        }
        // A new value, including null, affects only events that arrive after this call.
        mCallback = cb;
    }
}
