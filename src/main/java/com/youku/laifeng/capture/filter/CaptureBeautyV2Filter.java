/*
 * Two-input face-beauty pass: the fragment shader from a raw resource gets a whiten strength, a
 * soften strength and a one-texel step. The levels are kept in fields so they can be set before
 * onInit; onInit and both setters push them to the shader scaled by 0.7 and 0.8.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.utils.FileUtil;

public class CaptureBeautyV2Filter extends CaptureTwoInputFilter {
    private int mSingleStepOffsetLocation;
    //0.0 - 1.0
    private int mParamsLocation1;
    private int mParamsLocation2;
    private float mWhitenLevel = 0.41f;
    private float mSoftenLevel = 0.79f;

    public CaptureBeautyV2Filter() {
        super(FileUtil.readShaderFromRawResource(R.raw.facebeauty));
    }

    @Override
    public void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgId, "singleStepOffset");
        mParamsLocation1 = GLES20.glGetUniformLocation(mGLProgId, "whiten");
        mParamsLocation2 = GLES20.glGetUniformLocation(mGLProgId, "soften");

        // With the defaults the shader receives whiten 0.41*0.7=0.287 and soften 0.79*0.8=0.632.
        setFloat(mParamsLocation1, mWhitenLevel * 0.7f);
        setFloat(mParamsLocation2, mSoftenLevel * 0.8f);
    }

    private void setTexelSize(final float w, final float h) {
        // One texel per axis, e.g. 1/720 across a 720-wide frame.
        setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f / w, 1.0f / h});
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setTexelSize(width, height);
    }

    /**
     * 峰值是0.7，default是0.41
     * @param level
     */
    public void setWhitenLevel(float level) {
        mWhitenLevel = level;
        // Before onInit the uniform locations have not been looked up, so only the field changes
        // and onInit applies it later.
        if(isLocationInitialized())
            setFloat(mParamsLocation1, mWhitenLevel * 0.7f);
    }

    /**
     * 峰值是0.8，default是0.79
     * @param level
     */
    public void setSoftenLevel(float level) {
        mSoftenLevel = level;
        if(isLocationInitialized())
            setFloat(mParamsLocation2, mSoftenLevel * 0.8f);
    }

}
