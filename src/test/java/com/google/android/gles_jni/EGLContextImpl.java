/*
 * A stand-in of the device's EGL driver for the host, which has none: the EGL context handle.
 * EGL10 builds its EGL_NO_CONTEXT from this class; the android-all jar's copy builds a GL
 * binding whose class needs the device's native EGL/GLES library (UnsatisfiedLinkError on the
 * host), so this test-side copy, first on the test class path, holds only the handle. Pure Java.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    /** The client API version the context was created for (EGL_CONTEXT_CLIENT_VERSION). */
    int mClientVersion = 1;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    /** No GL binding: the host has no GL library behind it. */
    @Override
    public GL getGL() {
        return null;
    }
}
