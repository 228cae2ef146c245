/*
 * Applies a single-pass skin-beauty shader read from a raw resource, drawn behind a pass-through
 * vertex shader that transforms each position by positionMatrix. onInit looks up the shader's step
 * and level uniforms and sets level 2; onSizeChange then supplies a per-axis step so the shader
 * samples at a fixed texel distance.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.utils.FileUtil;

/**
 * 美颜滤镜
 */

public class CaptureBeautyV1Filter extends CaptureBaseFilter {
    private int mSingleStepOffsetLocation;
    private int mParamsLocation;

    public CaptureBeautyV1Filter() {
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
                "}", FileUtil.readShaderFromRawResource(R.raw.beauty));
    }

    @Override
    public void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgId, "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(mGLProgId, "level");
        setLevel(2);
    }

    private void setTexelSize(final float w, final float h) {
        // The step is 2.5 texels per axis; for a 720x1280 frame it is about 0.00347 by 0.00195 in
        // texture coordinates.
        setFloatVec2(mSingleStepOffsetLocation, new float[]{2.5f / w, 2.5f / h});
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setTexelSize(width, height);
    }

    public void setLevel(int level) {
        setInteger(mParamsLocation, level);
    }
}
