/*
 * GL beauty filter built from a pass-through vertex shader and the beauty fragment shader in raw
 * resources. After the base init it looks up the singleStepOffset and level uniforms and sets
 * level to 2. Each size change then sets the step offset from the new frame size.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.utils.FileUtil;

public class BeautyFilterV1 extends BaseFilter {
    private int mSingleStepOffsetLocation;
    private int mParamsLocation;

    public BeautyFilterV1() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",FileUtil.readShaderFromRawResource(R.raw.beauty));
    }

    @Override
    public void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(),
                "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(getProgram(),
                "level");
        setLevel(2);
    }

    /**
     * The offset spans 2.5 texels per axis, e.g. a width of 720 gives 2.5/720 ≈ 0.00347.
     */
    private void setTexelSize(final float w, final float h) {
        setFloatVec2(mSingleStepOffsetLocation, new float[] {2.5f / w, 2.5f / h});
    }

    @Override
    public void onSizeChanged(final int width, final int height) {
        super.onSizeChanged(width, height);
        setTexelSize(width, height);
    }

    public void setLevel(final int level) {
        setInteger(mParamsLocation, level);
    }

}
