package com.youku.laifeng.facetime.capture.opengl;

import android.graphics.Bitmap;

/**
 * Draws the preview texture to the screen through a colour lookup image. Renderer stand-in: the
 * shader program is in no file, so it keeps its inputs and draws nothing.
 */
public class GlLookupDrawer {

    private int mTextureId;
    private int mLookUpId;
    private Bitmap mLookup;
    private int mInputWidth;
    private int mInputHeight;
    private int mOutputWidth;
    private int mOutputHeight;

    public GlLookupDrawer(int textureId) {
        this(textureId, -1);
    }

    public GlLookupDrawer(int textureId, int lookUpId) {
        mTextureId = textureId;
        mLookUpId = lookUpId;
    }

    public void setInputSize(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setLookup(Bitmap lookup) {
        mLookup = lookup;
    }

    public void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    public void prepare() {
    }

    public void draw(float[] texMtx) {
    }

    public void release() {
        mLookup = null;
    }
}
