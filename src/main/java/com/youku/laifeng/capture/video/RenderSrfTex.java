/*
 * Draws a camera texture through a GlLookupDrawer into the recorder's EGL surface, then brings
 * back whatever EGL display, surfaces and context were current before. Each draw saves the calling
 * thread's EGL state and makes the recorder current. When the recorder's firstTimeSetup reports
 * true, it also starts the recorder's data swap and prepares the drawer. It then draws with the
 * given transform matrix, swaps buffers and restores the saved state. The setters pass size,
 * texture id, lookup bitmap and mirroring straight to the drawer.
 */
package com.youku.laifeng.capture.video;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.youku.laifeng.capture.opengl.GlLookupDrawer;

@TargetApi(18)
public class RenderSrfTex {
    private final MyRecorder mRecorder;
    
    private GlLookupDrawer mLookUpDrawer;

    // state saved for save/restore
    private EGLDisplay mSavedEglDisplay = null;
    private EGLSurface mSavedEglDrawSurface = null;
    private EGLSurface mSavedEglReadSurface = null;
    private EGLContext mSavedEglContext = null;

    public RenderSrfTex(int textureId, int textureTarget, MyRecorder recorder){
        mRecorder = recorder;

        mLookUpDrawer = new GlLookupDrawer(textureId, textureTarget);
    }

    public void setInputSize(int w,int h){
        mLookUpDrawer.setInputSize(w,h);
    }

    public void setOutputSize(int w,int h){
        mLookUpDrawer.setOutputSize(w,h);
    }

    public void setTextureId(int mTextureId) {
        mLookUpDrawer.setTextureId(mTextureId);
    }

    public void setLookUp(Bitmap lookupBitmap){
        mLookUpDrawer.setLookup(lookupBitmap);
    }

    public void setMirror(boolean mirror){
        mLookUpDrawer.setMirror(mirror);
    }


    public void draw(float[] mtx) {
        // Saving must come first: makeCurrent switches the thread's EGL binding to the recorder,
        // and without the later restore the caller would keep rendering into the recorder's
        // surface.
        saveRenderState();
        if (mRecorder.firstTimeSetup()) {
            mRecorder.startSwapData();
            mRecorder.makeCurrent();
            // prepare runs only on first-time setup and after makeCurrent, so the drawer's GL
            // objects are created in the recorder's context.
            mLookUpDrawer.prepare();
        }else {
            mRecorder.makeCurrent();
        }
        mLookUpDrawer.draw(mtx);
        mRecorder.swapBuffers();

        restoreRenderState();
    }

    private void saveRenderState() {
        mSavedEglDisplay = EGL14.eglGetCurrentDisplay();
        mSavedEglDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        mSavedEglReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        mSavedEglContext = EGL14.eglGetCurrentContext();
    }

    private void restoreRenderState() {
        // If the saved binding cannot be put back, a RuntimeException is thrown rather than
        // leaving the thread on the recorder's surface.
        if (!EGL14.eglMakeCurrent(mSavedEglDisplay, mSavedEglDrawSurface, mSavedEglReadSurface, mSavedEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void release() {
        mLookUpDrawer.release();
    }

}
