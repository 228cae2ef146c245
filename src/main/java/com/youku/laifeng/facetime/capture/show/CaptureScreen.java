/*
 * Thin wrapper that forwards each call to a GlLookupDrawer built for the given texture.
 * CaptureRenderer sets the input and output sizes, calls prepare, then calls setTextureId and draw
 * with the camera matrix on each frame, and release at teardown.
 */
package com.youku.laifeng.facetime.capture.show;

import android.graphics.Bitmap;

import com.youku.laifeng.facetime.capture.opengl.GlLookupDrawer;

/**
 * 视频源处理类
  */
public class CaptureScreen {

    private GlLookupDrawer mLookUpDrawer;

    public CaptureScreen(int textureId) {
        mLookUpDrawer = new GlLookupDrawer(textureId);
    }

    /**
     * Variant that also passes lookUpId to the drawer.
     */
    public CaptureScreen(int textureId, int lookUpId) {
        mLookUpDrawer = new GlLookupDrawer(textureId, lookUpId);
    }

    public void setInputSize(int width, int height) {
        mLookUpDrawer.setInputSize(width, height);
    }
    
    public void setOutputSize(int width, int height) {
        mLookUpDrawer.setOutputSize(width, height);
    }
    
    public void setLookUp(Bitmap bmp){
         mLookUpDrawer.setLookup(bmp);
    }
    
    public void setTextureId(int textureId){
         mLookUpDrawer.setTextureId(textureId);
    }

    public void prepare() {
        mLookUpDrawer.prepare();
    }

    public void draw(float[] texMtx) {
        mLookUpDrawer.draw(texMtx);
    }

    public void release() {
        mLookUpDrawer.release();
    }

}
