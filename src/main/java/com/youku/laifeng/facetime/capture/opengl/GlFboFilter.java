package com.youku.laifeng.facetime.capture.opengl;

import android.content.Context;

/**
 * The camera preview's off-screen pass (with the optional beauty effect). Renderer stand-in: the
 * shader programs of this pass are in no file, so it hands the camera texture on unchanged and
 * draws nothing of its own.
 */
public class GlFboFilter {

    private int mTextureId = -1;
    private int mWidth;
    private int mHeight;
    private boolean mBeauty;

    public GlFboFilter(Context context) {
    }

    public void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBeauty(boolean beauty) {
        mBeauty = beauty;
    }

    public void prepare() {
    }

    /**
     * The texture that the next stage draws from.
     */
    public int getTextureId() {
        return mTextureId;
    }

    public void draw() {
    }

    public void release() {
        mTextureId = -1;
    }
}
