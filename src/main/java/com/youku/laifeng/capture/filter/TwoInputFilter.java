/*
 * Filter whose shader also samples a second texture, bound to texture unit 3 for every draw. The
 * texture is chosen by setSecondTexture, and a second coordinate pair is read from the same
 * interleaved vertex buffer as the first. Unit 3 is unbound again after each draw.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**  A filter which has two texture input;
 *  NOTE: The output texture coord is based on the first texture.
 * */
public class TwoInputFilter extends BaseFilter {
    /**
     * Passes both coordinate sets through unchanged as varyings for the fragment shader.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "uniform mat4 positionMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = positionMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    public int mFilterSecondTextureCoordinateAttribute;
    public int mFilterInputTextureUniform2;
    /**
     * -1 until setSecondTexture is called, and set back to -1 by onDestroy.
     */
    public int mFilterSourceTexture2 = -1;

    public TwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public TwoInputFilter(String vertShv, String fragmentShader) {
        super(vertShv, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
    }

    public void setSecondTexture(int texture) {
        mFilterSourceTexture2 = texture;
    }

    @Override
    public void onDestroy() {
        // Only forgets the id; the texture is not deleted here.
        mFilterSourceTexture2 = -1;
    }

    @Override
    public void onDraw(int cameraTexture, FloatBuffer data) {
        super.onDraw(cameraTexture, data);
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer data) {
        //bind the second texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        // Sampler set to 3 to match GL_TEXTURE3 activated above.
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);

        ((Buffer) data).position(3);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false,
                5 * 4, data);
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
    }

    @Override
    protected void onDrawArraysAfter() {
        // Unbinds unit 3 so the second texture does not stay attached for later draws.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
