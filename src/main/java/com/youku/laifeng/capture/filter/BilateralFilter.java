/*
 * Bilateral smoothing filter over the bilateral fragment shader. onInit only looks up the
 * singleStepOffset and skinlevel uniforms and sets no level, so callers set it through setLevel.
 * Each size change sets a one-texel step.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.utils.FileUtil;

public class BilateralFilter extends BaseFilter {
    private int mSingleStepOffsetLocation;
    private int mParamsLocation;

    public BilateralFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",FileUtil.readShaderFromRawResource(R.raw.bilateral));
    }

    @Override
    public void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(getProgram(), "skinlevel");
    }

    private void setTexelSize(final float w, final float h) {
        // Example: 720x1280 gives {1/720, 1/1280}.
        setFloatVec2(mSingleStepOffsetLocation, new float[] {1 / w, 1 / h});
    }

    @Override
    public void onSizeChanged(final int width, final int height) {
        super.onSizeChanged(width, height);
        setTexelSize(width, height);
    }

    /**
     * Writes the value straight to the skinlevel uniform; DefaultFilter passes 0.0 to its first
     * instance and 1.0 to its second.
     */
    public void setLevel(final float level) {
        setFloat(mParamsLocation, level );
    }
}
