package com.youku.laifeng.capture.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.youku.laifeng.capture.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture's renderer, which would draw the camera texture through the filters and the lookup
 * onto the view and into the video encoder. The GL drawing is a device part that is not here: this
 * stand-in hands out the camera texture and keeps the filter list and the settings (beauty, face
 * shaping, effects), and draws nothing.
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
    private Context mContext;
    private boolean mBeauty;
    private boolean mOpenFace;
    private float mBigEyesLevel;
    private float mFaceLevel;
    private List<String> mMagicSearchList;
    private String mMagicModePath;
    private String mMagicFacePath;
    private final List<String> mEffects = new ArrayList<>();
    private byte[] mPreviewData;

    public MyRenderer() {
    }

    public MyRenderer(Context context) {
        mContext = context;
    }

    public void onSurfaceCreated(SurfaceTexture surfaceTexture, int width, int height) {
        onSurfaceCreated(surfaceTexture);
        onSurfaceTextureSizeChanged(width, height);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        onSurfaceTextureSizeChanged(width, height);
    }

    public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        onSurfaceTextureDestroyed();
    }

    public void setBeauty(boolean beauty) {
        mBeauty = beauty;
    }

    public boolean isBeauty() {
        return mBeauty;
    }

    public void openFace(boolean open) {
        mOpenFace = open;
    }

    public void setBigEyesLevel(float level) {
        mBigEyesLevel = level;
    }

    public void setFaceLevel(float level) {
        mFaceLevel = level;
    }

    public void setMagicSearchList(List<String> searchList) {
        mMagicSearchList = searchList;
    }

    public void setMagicModePath(String path) {
        mMagicModePath = path;
    }

    public void setMagicFacePath(String path) {
        mMagicFacePath = path;
    }

    public void addEffect(String path) {
        mEffects.add(path);
    }

    public void closeMagicAR() {
        mEffects.clear();
        mOpenFace = false;
    }

    /** The camera turned: nothing is drawn here, so there is no picture to turn with it. */
    public void changeCameraDegree() {
    }

    /** A camera frame for face tracking, which needs the native tracker that is not here. */
    public void setPreviewData(byte[] data, Camera camera) {
        mPreviewData = data;
    }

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
