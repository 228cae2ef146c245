/*
 * Provides a non-opaque TextureView that listens to its own SurfaceTexture and passes its
 * available, size-changed, destroyed and updated events on to an optional OprViewCallback. Every
 * constructor runs initView after super, so the listener is registered before any texture event
 * can arrive. Each method first asks the static $ipChange hook whether its key is supported. If
 * so, that method's work, and in the destroyed case its boolean result, come from the hook
 * instead. A null or unset callback means events are ignored, and destruction still reports false.
 */
package com.youku.android.barrage.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OprTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;
    /**
     * Stays null until setupCallback runs. Each event reads it once into a local, so the null
     * check and the call see the same value.
     */
    private OprViewCallback mCallback = null;

    public OprTextureView(Context context) {
        super(context);
        initView();
    }

    public OprTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OprTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public OprTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9053")) {
            change.ipc$dispatch("9053", new Object[]{this, surfaceTexture, width, height});
            return;
        }
        OprViewCallback callback = mCallback;
        if (callback != null) {
            callback.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9118")) {
            change.ipc$dispatch("9118", new Object[]{this, surfaceTexture, width, height});
            return;
        }
        OprViewCallback callback = mCallback;
        if (callback != null) {
            callback.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9173")) {
            // On the hooked path, the value returned by dispatch is cast and unboxed as this
            // method's result.
            return (Boolean) change.ipc$dispatch("9173", new Object[]{this, surfaceTexture});
        }
        OprViewCallback callback = mCallback;
        if (callback != null) {
            callback.onSurfaceTextureDestroyed(surfaceTexture);
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, and the
        // forwarded callback's outcome does not change this value.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // TextureView raises this event for each new frame, so it passes through the same hook
        // check as the other events.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9204")) {
            change.ipc$dispatch("9204", new Object[]{this, surfaceTexture});
            return;
        }
        OprViewCallback callback = mCallback;
        if (callback != null) {
            callback.onSurfaceTextureUpdated(surfaceTexture);
        }
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9229")) {
            change.ipc$dispatch("9229", new Object[]{this});
            return;
        }
        // Registering this view as its own listener is what lets the four texture methods above
        // run.
        setSurfaceTextureListener(this);
        // Non-opaque so that transparent areas of the texture show the views behind it.
        setOpaque(false);
    }

    public void setupCallback(OprViewCallback cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9259")) {
            change.ipc$dispatch("9259", new Object[]{this, cb});
            return;
        }
        // Replacing the callback or setting it to null affects only events that arrive afterwards.
        mCallback = cb;
    }
}
