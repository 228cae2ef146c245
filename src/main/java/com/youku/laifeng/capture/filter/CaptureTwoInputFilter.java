/*
 * Base for passes that read two textures: the first comes through the usual base-class path, while
 * the second is set by setSecondTexture and bound to texture unit 3 around each draw. Both sets of
 * coordinates come from the same interleaved vertex buffer. onDraw does nothing until a second
 * texture id is set, and onDestroy clears it back to -1.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class CaptureTwoInputFilter extends CaptureBaseFilter {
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
    public int mFilterSourceTexture2 = -1;

    public CaptureTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public CaptureTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        // The looked-up attribute and sampler locations are reused on every draw; the attribute is
        // enabled again in onDrawArraysPre.
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
    }

    public void setSecondTexture(int textureId) {
        mFilterSourceTexture2 = textureId;
    }

    @Override
    public void onDestroy() {
        mFilterSourceTexture2 = -1;
    }

    @Override
    public void onDraw(int textureId, final FloatBuffer dataBuffer) {
        if(mFilterSourceTexture2 != -1)
            super.onDraw(textureId, dataBuffer);
    }

    @Override
    protected void onDrawArraysPre(final FloatBuffer dataBuffer) {
        // Unit 3 carries the second input, and the sampler uniform is given the unit number 3, not
        // the texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);

        // Second texture coordinates (uv after xyz, 5 floats per vertex)
        ((Buffer) dataBuffer).position(3);
        // The stride is 4*5=20 bytes, so vertex i's coordinates are read from floats 5i+3 and
        // 5i+4, e.g. floats 8 and 9 for vertex 1.
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false,
                4 * 5, dataBuffer);
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
    }

    @Override
    protected void onDrawArraysAfter() {
        // Leaves unit 3 with no 2D texture bound after each draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
