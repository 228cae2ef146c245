/*
 * A TextureView that owns a MyRenderer and drives it from the surface texture lifecycle, passing
 * beauty, lookup, face, effect, mirror and frame-rate calls straight through to it. When a surface
 * appears, the renderer is created on it first, then the optional SurfaceListener is told, then
 * the size is pushed. On destruction the order is reversed: the listener is told first, then the
 * renderer tears down. The renderer is built in the constructor and released when the view leaves
 * the window.
 */
package com.youku.laifeng.capture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.video.MyRenderer;

import java.util.List;

public class RenderTextureView extends TextureView{
    private static final String TAG = "RenderTextureView";

    private MyRenderer mRenderer;

    private SurfaceListener mSurfaceListener;
    
    /**
     * Registered in the constructor just before init, but its callbacks come only after the view
     * is attached and drawn, by which time mRenderer exists.
     */
    private TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            CaptureLog.d(TAG, "Texture Surface Available Width: " + width + " Height: " + height);
            mRenderer.onSurfaceCreated(surface, width, height);
            if (mSurfaceListener != null) {
                mSurfaceListener.onSurfaceCreated();
            }
            // The initial size is sent through the same size-change call the renderer receives
            // later, after the listener has been told the surface exists.
            mRenderer.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            CaptureLog.d(TAG, "Texture Surface Size Change");
            mRenderer.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            CaptureLog.d(TAG, "Texture Surface Destroyed");
            if (mSurfaceListener != null) {
                mSurfaceListener.onSurfaceDestroyed();
            }
            mRenderer.onSurfaceTextureDestroyed(surface);
            // Returning false tells TextureView not to release the SurfaceTexture itself after
            // this callback.
            return false;
        }

        // No per-frame work is done here.
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    

    /**
     * Each constructor chains to the three-argument one, so the listener and renderer are set up
     * the same way on every path.
     */
    public RenderTextureView(Context context) {
        this(context, null);
    }

    public RenderTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(mTextureListener);
        init();
    }

    private void init(){
        mRenderer = new MyRenderer(getContext());
    }

    public MyRenderer getRenderer() {
        return mRenderer;
    }
    
    public void closeMagicAR(){
        mRenderer.closeMagicAR();
    }
    
    public void openFace(boolean open) {
        mRenderer.openFace(open);
    }
    
    public void setMagicSearchList(List<String> magicSearchList){
        mRenderer.setMagicSearchList(magicSearchList);
    }
    
    public void setMagicModePath(String mode){
        mRenderer.setMagicModePath(mode);
    }
    
    public void setWhitenLevel(float level){
        mRenderer.setWhitenLevel(level);
    }
    
    public void setSoftenLevel(float level){
        mRenderer.setSoftenLevel(level);
    }
    
    public void setBigEyesLevel(float level){
        mRenderer.setBigEyesLevel(level);
    }
    
    public void setFaceLevel(float level){
        mRenderer.setFaceLevel(level);
    }
    
    public void setMagicFacePath(String path){
        mRenderer.setMagicFacePath(path);
    }

    public void changeCameraDegree(){
        mRenderer.changeCameraDegree();
    }

    public void addEffect(String path){
        mRenderer.addEffect(path);
    }
    
    
    public int setVideoEncodeFps(int fps) {
        return mRenderer.setVideoEncodeFps(fps);
    }

    public void mirror(boolean enable) {
        mRenderer.mirror(enable);
    }

    public boolean isMirror() {
        return mRenderer.isMirror();
    }
    
    public void setBeauty(boolean beauty){
        mRenderer.setBeauty(beauty);
    }
    
    public boolean isBeauty(){
        return mRenderer.isBeauty();
    }
    
    public void setSurfaceListener(SurfaceListener surfaceListener) {
        mSurfaceListener = surfaceListener;
    }

    public void setPreviewData(byte[] data, Camera camera) {
        mRenderer.setPreviewData(data, camera);
    }
    
    public void setLookup(Bitmap lookupBitmap){
        mRenderer.setLookup(lookupBitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing the renderer after the framework detach ties the renderer's life to the view's
        // window attachment.
        mRenderer.release();
    }
    
    public SurfaceTexture getCameraTexture(){
        return mRenderer.getCameraTexture();
    }

    /**
     * onSurfaceCreated comes after the renderer has been set up on the new surface, and
     * onSurfaceDestroyed comes before the renderer tears it down.
     */
    public interface SurfaceListener {

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }
}
