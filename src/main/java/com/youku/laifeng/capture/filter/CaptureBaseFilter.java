/*
 * Wraps one shader program as a pass that renders into a texture backed by a framebuffer. The
 * calls go in order: init() compiles the program and finds its locations, onSizeChange() allocates
 * the output texture and framebuffer, and onDraw() runs once per frame; destroy() frees both and
 * clears the ready flag. Extending classes hook in through onInit, onDrawArraysPre,
 * onDrawArraysAfter and onDestroy, and set their own uniforms with setInteger, setFloat and
 * setFloatVec2. Each GL call needs the filter's GL context current on the calling thread.
 */
package com.youku.laifeng.capture.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.youku.laifeng.capture.opengl.GlCommonUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLContext;

/**
 * One GL filter of the capture chain: draws its input texture with its shaders into a texture of
 * its own, which getTextureId hands to the next filter. The vertex data holds five floats a
 * vertex: x, y, z, then the texture coordinate. A closed filter hands its input on undrawn; a
 * mirrored one flips the picture left to right.
 */
public class CaptureBaseFilter implements ICaptureFilter {
    /**
     * Marks a framebuffer or texture id as not allocated; getTextureId returns it for an open
     * filter that has no output yet.
     */
    protected static final int NO_TEXTURE = -1;

    private final String mVertexShader;
    private final String mFragmentShader;

    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLAttribTextureCoordinate;
    protected int mGLUniformTexture;
    protected int mGLUniformMatrix;
    /**
     * When true, the input is bound to the external OES target used for camera SurfaceTexture
     * images; when false, it is bound as a plain 2D texture, such as another filter's output.
     */
    protected boolean mInputTextureOES;
    protected boolean mIsInitialized;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected EGLContext mEGLContext;

    private int mFrameBufferId = NO_TEXTURE;
    private int mFrameBufferTextureId = NO_TEXTURE;
    /**
     * The texture last passed to onDraw. It is kept even when nothing is drawn, so a closed filter
     * can still hand it on.
     */
    private int mLastInputTextureId = NO_TEXTURE;
    private boolean mClosed;
    /**
     * Sent to positionMatrix on every draw: identity, or with x scaled by -1 after mirror(true).
     */
    private final float[] mMatrix = new float[16];

    public CaptureBaseFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        Matrix.setIdentityM(mMatrix, 0);
    }

    @Override
    public void init() {
        mGLProgId = GlCommonUtil.loadProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLUniformMatrix = GLES20.glGetUniformLocation(mGLProgId, "positionMatrix");
        mIsInitialized = true;
        onInit();
    }

    protected void onInit() {
    }

    /** True once init has looked up the program's locations. */
    protected boolean isLocationInitialized() {
        return mIsInitialized;
    }

    @Override
    public void setEGLContext(EGLContext eglContext) {
        mEGLContext = eglContext;
    }

    @Override
    public void onSizeChange(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
        // Frees the old pair first, so each size change leaves exactly one framebuffer and one
        // texture; for example, 720 by 1280 gives a 720x1280 RGBA texture.
        deleteFrameBuffer();
        mFrameBufferTextureId = GlCommonUtil.createBlankTexture2DId(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        mFrameBufferId = fbo[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFrameBufferTextureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void destroy() {
        mIsInitialized = false;
        deleteFrameBuffer();
        if (mGLProgId != 0) {
            GLES20.glDeleteProgram(mGLProgId);
            mGLProgId = 0;
        }
        onDestroy();
    }

    protected void onDestroy() {
    }

    private void deleteFrameBuffer() {
        if (mFrameBufferId != NO_TEXTURE) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
            mFrameBufferId = NO_TEXTURE;
        }
        if (mFrameBufferTextureId != NO_TEXTURE) {
            GlCommonUtil.deleteGLTexture(mFrameBufferTextureId);
            mFrameBufferTextureId = NO_TEXTURE;
        }
    }

    @Override
    public int getTextureId() {
        return mClosed ? mLastInputTextureId : mFrameBufferTextureId;
    }

    @Override
    public void onDraw(int textureId, final FloatBuffer dataBuffer) {
        // Recorded before the checks, so a closed filter passes on the current frame.
        mLastInputTextureId = textureId;
        // Skips the draw when the filter is closed, before init, after destroy, and before the
        // first onSizeChange, when there is no framebuffer to draw into.
        if (mClosed || !mIsInitialized || mFrameBufferId == NO_TEXTURE) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        GLES20.glUseProgram(mGLProgId);

        ((Buffer) dataBuffer).position(0);
        // A stride of 4 * 5 is 20 bytes, one vertex of five floats, of which the first three are
        // the position.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 3, GLES20.GL_FLOAT, false, 4 * 5, dataBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        ((Buffer) dataBuffer).position(3);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 4 * 5, dataBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glUniformMatrix4fv(mGLUniformMatrix, 1, false, mMatrix, 0);

        int target = mInputTextureOES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        onDrawArraysPre(dataBuffer);
        // Four vertices drawn as a triangle strip cover one quad, so the buffer needs at least 20
        // floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawArraysAfter();

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(target, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    protected void onDrawArraysPre(final FloatBuffer dataBuffer) {
    }

    protected void onDrawArraysAfter() {
    }

    @Override
    public void close(boolean close) {
        mClosed = close;
    }

    @Override
    public void mirror(boolean mirror) {
        // Resets to identity first, so mirror(false) undoes an earlier mirror(true) and repeated
        // calls do not stack.
        Matrix.setIdentityM(mMatrix, 0);
        if (mirror) {
            Matrix.scaleM(mMatrix, 0, -1f, 1f, 1f);
        }
    }

    protected void setInteger(final int location, final int value) {
        if (!mIsInitialized) {
            return;
        }
        // Uniforms apply to the program in use, so this filter's program is made current first; it
        // stays current after the call.
        GLES20.glUseProgram(mGLProgId);
        GLES20.glUniform1i(location, value);
    }

    protected void setFloat(final int location, final float value) {
        if (!mIsInitialized) {
            return;
        }
        GLES20.glUseProgram(mGLProgId);
        GLES20.glUniform1f(location, value);
    }

    protected void setFloatVec2(final int location, final float[] value) {
        if (!mIsInitialized) {
            return;
        }
        GLES20.glUseProgram(mGLProgId);
        GLES20.glUniform2fv(location, 1, value, 0);
    }
}
