package com.youku.laifeng.capture.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.youku.laifeng.capture.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture's renderer, which would draw the camera texture through the filters and the lookup
 * onto the view and into the video encoder. The GL drawing is a device part that is not here: this
 * stand-in hands out the camera texture and keeps the filter list and the settings, and draws
 * nothing.
 */
public class MyRenderer {
    private SurfaceTexture mCameraTexture;
    private final List<ICaptureFilter> mFilters = new ArrayList<>();
    private Bitmap mLookup;
    private boolean mFiltersClosed;
    private boolean mMirror;
    private float mWhitenLevel;
    private float mSoftenLevel;
    private int mWidth, mHeight;
    private int mEncodeFps = 15;

    public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
        if (mCameraTexture == null) {
            mCameraTexture = new SurfaceTexture(0);
        }
    }

    public SurfaceTexture getCameraTexture() {
        return mCameraTexture;
    }

    public void onSurfaceTextureSizeChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    public void onSurfaceTextureDestroyed() {
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
        if (mCameraTexture != null) {
            mCameraTexture.release();
            mCameraTexture = null;
        }
    }

    public void setLookup(Bitmap lookup) {
        mLookup = lookup;
    }

    public void addFilter(ICaptureFilter filter) {
        if (!mFilters.contains(filter)) {
            mFilters.add(filter);
            filter.close(mFiltersClosed);
            filter.mirror(mMirror);
        }
    }

    public void removeFilter(ICaptureFilter filter) {
        mFilters.remove(filter);
    }

    public void closeAllFilter(boolean close) {
        mFiltersClosed = close;
        for (ICaptureFilter filter : mFilters) {
            filter.close(close);
        }
    }

    public void setWhitenLevel(float level) {
        mWhitenLevel = level;
    }

    public void setSoftenLevel(float level) {
        mSoftenLevel = level;
    }

    public void mirror(boolean mirror) {
        mMirror = mirror;
        for (ICaptureFilter filter : mFilters) {
            filter.mirror(mirror);
        }
    }

    public boolean isMirror() {
        return mMirror;
    }

    /** Sets the rate frames go to the encoder; returns the rate set before. */
    public int setVideoEncodeFps(int fps) {
        int last = mEncodeFps;
        mEncodeFps = fps;
        return last;
    }

    public void release() {
        onSurfaceTextureDestroyed();
        mFilters.clear();
        mLookup = null;
    }
}
