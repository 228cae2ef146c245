/*
 * A stand-in of the device's EGL driver for the host, which has none. javax.microedition.khronos.egl
 * is loaded outside Robolectric's sandbox, so EGLContext.getEGL() builds this class with the
 * application class loader; the android-all jar's copy binds to the device's native EGL library
 * (UnsatisfiedLinkError on the host), and this test-side copy, first on the test class path, takes
 * its place: plain Java, no native code. Displays, configs, contexts and surfaces are handles; every
 * call succeeds, eglChooseConfig gives one config with the attributes asked for, eglQueryContext
 * answers the client version the context was created for. Nothing is rendered.
 */
package com.google.android.gles_jni;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Implements EGL10 with plain Java objects as handles. The only state kept is the attributes of
 * each chosen config, each context's client version, and the current display, context and
 * surfaces.
 */
public class EGLImpl implements EGL10 {
    /**
     * The attribute key that eglCreateContext reads from its attribute list and that
     * eglQueryContext answers for.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private static final class Display extends EGLDisplay {
    }

    private static final class Config extends EGLConfig {
        /**
         * Attribute key to value, filled from the request in eglChooseConfig and read back in
         * eglGetConfigAttrib.
         */
        final Map<Integer, Integer> attribs = new HashMap<>();
    }

    private static final class Surface extends EGLSurface {
    }

    /**
     * A single display per instance, returned by eglGetDisplay whatever native display is asked
     * for.
     */
    private final EGLDisplay mDisplay = new Display();
    /**
     * Counts the contexts made. Each new context takes the next value as its handle, starting at
     * 1.
     */
    private long mContextCount;
    /**
     * Binding state written only by eglMakeCurrent and read by the current-state getters. It
     * starts unbound.
     */
    private EGLContext mContext = EGL_NO_CONTEXT;
    private EGLDisplay mCurrentDisplay = EGL_NO_DISPLAY;
    private EGLSurface mDraw = EGL_NO_SURFACE;
    private EGLSurface mRead = EGL_NO_SURFACE;

    public synchronized EGLDisplay eglGetDisplay(Object display) {
        return mDisplay;
    }

    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        // Writes version 1.0 only when the array has room for both numbers; a null or short array
        // is left alone.
        if (major_minor != null && major_minor.length >= 2) {
            major_minor[0] = 1;
            major_minor[1] = 0;
        }
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        Config config = new Config();
        // Reads the list as key/value pairs and stops at EGL_NONE, at the end of the array, or at
        // a key with no value. For example, {EGL_RED_SIZE, 8, EGL_DEPTH_SIZE, 16, EGL_NONE} stores
        // two entries; a repeated key keeps its last value.
        for (int i = 0; attrib_list != null && i + 1 < attrib_list.length && attrib_list[i] != EGL_NONE; i += 2) {
            config.attribs.put(attrib_list[i], attrib_list[i + 1]);
        }
        // Only the first slot is filled, and only when the caller offered room; the count reports
        // one config either way.
        if (configs != null && config_size > 0) {
            configs[0] = config;
        }
        if (num_config != null) {
            num_config[0] = 1;
        }
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        // Delegates with no attribute list, so the one config it gives answers 0 for every
        // attribute.
        return eglChooseConfig(display, null, configs, config_size, num_config);
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // An attribute never requested in eglChooseConfig reads as 0.
        Integer answer = ((Config) config).attribs.get(attribute);
        value[0] = answer == null ? 0 : answer;
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        // Pre-increment gives the first context handle 1. The config and the share context play no
        // part.
        EGLContextImpl context = new EGLContextImpl(++mContextCount);
        // The version starts at 1 in the context and is replaced by the last
        // EGL_CONTEXT_CLIENT_VERSION pair, so {EGL_CONTEXT_CLIENT_VERSION, 2, EGL_NONE} yields
        // version 2.
        for (int i = 0; attrib_list != null && i + 1 < attrib_list.length && attrib_list[i] != EGL_NONE; i += 2) {
            if (attrib_list[i] == EGL_CONTEXT_CLIENT_VERSION) {
                context.mClientVersion = attrib_list[i + 1];
            }
        }
        return context;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        // For any other attribute the value array is left untouched, and the call still returns
        // true.
        if (attribute == EGL_CONTEXT_CLIENT_VERSION) {
            value[0] = ((EGLContextImpl) context).mClientVersion;
        }
        return true;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        return new Surface();
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        return new Surface();
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
        return new Surface();
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        // Leaves the value array untouched, so the caller reads back whatever it held before.
        return true;
    }

    /**
     * Synchronized with the getters, so a reader sees the display, surfaces and context written by
     * a single call.
     */
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Unbinding with EGL_NO_CONTEXT also resets the current display to EGL_NO_DISPLAY. The
        // surfaces are stored exactly as given.
        mCurrentDisplay = context == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : display;
        mDraw = draw;
        mRead = read;
        mContext = context;
        return true;
    }

    public synchronized EGLContext eglGetCurrentContext() {
        return mContext;
    }

    public synchronized EGLDisplay eglGetCurrentDisplay() {
        return mCurrentDisplay;
    }

    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
        // Any value other than EGL_READ, EGL_DRAW included, returns the draw surface.
        return readdraw == EGL_READ ? mRead : mDraw;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
        return true;
    }

    /**
     * No error is ever recorded, so this always reports success.
     */
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        // Only the version query has an answer; any other name gives an empty string.
        return name == EGL_VERSION ? "1.0" : "";
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
