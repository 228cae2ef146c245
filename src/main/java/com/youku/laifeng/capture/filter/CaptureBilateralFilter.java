/*
 * Runs a bilateral smoothing shader from a raw resource behind the shared pass-through vertex
 * shader. onInit looks up the one-texel step and skinlevel uniforms, and onSizeChange recomputes
 * the step from each new frame size. setLevel writes straight to the uniform with no stored copy,
 * so callers need onInit to have run first.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.utils.FileUtil;

public class CaptureBilateralFilter extends CaptureBaseFilter {
    private int mSingleStepOffsetLocation;
    //0.0 - 1.0
    private int mParamsLocation;

    public CaptureBilateralFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", FileUtil.readShaderFromRawResource(R.raw.bilateral));
    }

    @Override
    public void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgId, "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(mGLProgId, "skinlevel");
    }

    private void setTexelSize(final float w, final float h) {
        // A 1080-wide frame gives a horizontal step of 1/1080, about 0.000926.
        setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f / w, 1.0f / h});
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setTexelSize(width, height);
    }

    public void setLevel(float level) {
        setFloat(mParamsLocation, level);
    }

}
