/*
 * Default camera render chain, drawn in this order by GroupFilter: camera OES input, two bilateral
 * passes, the two-input beauty filter, then the magic AR filter. Beauty can be switched at runtime
 * by removing or reinserting the middle three filters at indices 1 to 3 and rewiring textures. The
 * AR filter can be dropped entirely, after which its setters do nothing. The remaining setters
 * forward to the AR or beauty filter.
 */
package com.youku.laifeng.capture.filter;

import android.hardware.Camera;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

/**
 * 默认绘制渲染相机数据
 *
 */
public class DefaultFilter extends GroupFilter {

    private CameraFilter mCameraFilter = new CameraFilter();
    private MagicFilter mMagicARFilter = new MagicFilter();

    private BilateralFilter mFirstBilateralFilter = new BilateralFilter();
    private BilateralFilter mSecondBilateralFilter = new BilateralFilter();
    private BeautyFilterV2 mFaceBeautyFilter = new BeautyFilterV2();

    private boolean mIsBeauty = true;
    public DefaultFilter() {
        this(null);
    }

    public DefaultFilter(List<BaseFilter> filters) {
        super(filters);
        addFilter(mCameraFilter);
        addFilter(mFirstBilateralFilter);
        addFilter(mSecondBilateralFilter);
        addFilter(mFaceBeautyFilter);
        addFilter(mMagicARFilter);
    }

    @Override
    public void onSizeChange(int width, int height) {
        // After sizing, the textures are wired: the beauty filter's second input is the raw camera
        // texture, and the AR filter reads the beauty output.
        super.onSizeChange(width, height);
        mFaceBeautyFilter.setSecondTexture(mCameraFilter.getTextureId());
        mFirstBilateralFilter.setLevel(0.0f);
        mSecondBilateralFilter.setLevel(1.0f);
        if(mMagicARFilter != null){
            mMagicARFilter.setInputTextureId(mFaceBeautyFilter.getTextureId());
        }
    }

    public void openFace(boolean open) {
        if(mMagicARFilter != null){
            mMagicARFilter.openFace(open);
        }
    }

    public void setSearchList(List<String> searchList) {
        if(mMagicARFilter != null){
            mMagicARFilter.setSearchList(searchList);
        }
    }

    public void setMagicModePath(String modePath) {
        if(mMagicARFilter != null){
            mMagicARFilter.setModePath(modePath);
        }
    }

    public void setMagicFacePath(String facePath) {
        if(mMagicARFilter != null){
            mMagicARFilter.setFacePath(facePath);
        }
    }
    
    public void changeCameraDegree() {
        if(mMagicARFilter != null){
            mMagicARFilter.switchCamera();
        }
    }

    public void addEffect(String effect) {
        if(mMagicARFilter != null){
            mMagicARFilter.appendEffect(effect);
        }
    }

    public void setPreviewData(byte[] data, Camera camera) {
        if(mMagicARFilter != null){
            mMagicARFilter.setCameraData(data);
        }
    }

    public void setEGLContext(EGLContext eglContext) {
        if(mMagicARFilter != null){
            mMagicARFilter.setEGLContext(eglContext);
        }
    }
    
    public void setWhitenLevel(final float level) {
        mFaceBeautyFilter.setWhitenLevel(level);
    }
    
    public void setSoftenLevel(final float level) {
        mFaceBeautyFilter.setSoftenLevel(level);
    }
    
    public void setBigEyesLevel(float progress) {
        if(mMagicARFilter != null){
            mMagicARFilter.setBigEyesLevel(progress);
        }
    }

    public void setFaceLevel(float progress) {
        if(mMagicARFilter != null){
            mMagicARFilter.setFaceLevel(progress);
        }
    }

    public void setBeauty(boolean beauty) {
        // Acts only when the value changes, so repeated calls with the same value do nothing.
        if(mIsBeauty != beauty)
        {
            if(!beauty){
                // removeFilterInRunning destroys each removed filter and does nothing when one
                // filter or fewer is left; the AR filter is then pointed at the camera texture
                // directly.
                removeFilterInRunning(mFirstBilateralFilter);
                removeFilterInRunning(mSecondBilateralFilter);
                removeFilterInRunning(mFaceBeautyFilter);
                if(mMagicARFilter != null){
                    mMagicARFilter.setInputTextureId(mCameraFilter.getTextureId());
                }
            }else{
                // Reinserting at 1, 2 and 3 restores camera, bilateral, bilateral, beauty, AR.
                // addFilterInRunning inits and sizes each filter first, and the texture wiring and
                // levels from onSizeChange are applied again here.
                addFilterInRunning(1,mFirstBilateralFilter);
                addFilterInRunning(2,mSecondBilateralFilter);
                addFilterInRunning(3,mFaceBeautyFilter);
                mFaceBeautyFilter.setSecondTexture(mCameraFilter.getTextureId());
                mFirstBilateralFilter.setLevel(0.0f);
                mSecondBilateralFilter.setLevel(1.0f);
                if(mMagicARFilter != null){
                    mMagicARFilter.setInputTextureId(mFaceBeautyFilter.getTextureId());
                }
            }
            mIsBeauty = beauty;
        }
    }

    /**
     * Afterwards mMagicARFilter is null, so every magic-related setter becomes a no-op.
     * removeFilterInRunning destroys the filter.
     */
    public void closeMagicAR() {
        if(mMagicARFilter != null){
            removeFilterInRunning(mMagicARFilter);
            mMagicARFilter = null;
        }
    }
}
