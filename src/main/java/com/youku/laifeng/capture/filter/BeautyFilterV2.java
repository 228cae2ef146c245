/*
 * Two-input face beauty filter with whiten and soften controls. Both levels live in fields, so
 * they can be set before GL init; onInit pushes them to the whiten and soften uniforms. After
 * init, the setters push new values at once, and the step offset follows each size change.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.utils.FileUtil;

public class BeautyFilterV2 extends TwoInputFilter {

    private int mSingleStepOffsetLocation;
    private int mParamsLocation1;
    private int mParamsLocation2;
    
    private float mWhitenLevel = 0.410f;
    private float mSoftenLevel = 0.790f;
    
    public BeautyFilterV2() {
        super(FileUtil.readShaderFromRawResource(R.raw.facebeauty));
    }

    @Override
    public void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(),
                "singleStepOffset");
        mParamsLocation1 = GLES20.glGetUniformLocation(getProgram(),
                "whiten");
        mParamsLocation2 = GLES20.glGetUniformLocation(getProgram(),
                "soften");
        // The uniforms get scaled values, whiten times 0.7 and soften times 0.8, so the defaults
        // 0.41 and 0.79 become about 0.287 and 0.632.
        setFloat(mParamsLocation1, mWhitenLevel * 0.7f);
        setFloat(mParamsLocation2, mSoftenLevel * 0.8f);
    }

    private void setTexelSize(final float w, final float h) {
        // One-texel step, e.g. 1280x720 gives {1/1280, 1/720}.
        setFloatVec2(mSingleStepOffsetLocation, new float[] {1 / w, 1 / h});
    }

    @Override
    public void onSizeChanged(final int width, final int height) {
        super.onSizeChanged(width, height);
        setTexelSize(width, height);
    }

    public void setWhitenLevel(final float level) {
        mWhitenLevel = level;
        if(isInitialized()){
            setFloat(mParamsLocation1, mWhitenLevel * 0.7f);
        }
    }

    public void setSoftenLevel(final float level) {
        mSoftenLevel = level;
        if(isInitialized()){
            setFloat(mParamsLocation2,mSoftenLevel * 0.8f);
        }
    }

}
