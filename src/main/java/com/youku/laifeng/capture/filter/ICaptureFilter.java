/*
 * Contract for one stage of the capture chain: GL lifecycle, size changes, drawing from an input
 * texture and exposing the output texture id.
 */
package com.youku.laifeng.capture.filter;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLContext;

public interface ICaptureFilter {

    void init();

    void setEGLContext(EGLContext eglContext);

    void onSizeChange(final int width, final int height);

    void destroy();

    int getTextureId();

    void onDraw(int textureId, final FloatBuffer dataBuffer);

    void close(boolean close);

    void mirror(boolean mirror);
}
