/*
 * Owns the EGL state for one render thread. It holds a display, an RGBA8 config and one context,
 * optionally shared with an outside context. It also keeps a map from scene name to surface:
 * window surfaces built from a SurfaceTexture and pbuffer surfaces built for offscreen use.
 * renderscene calls the listener's engineUpdate once, then for each scene makes its surface
 * current, calls directRender with the scene name and swaps buffers. Every method calls EGL on the
 * calling thread, so all of them must run on the thread that ran createSelfContext.
 */
package com.elrerix.mengine.wrap;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class MKEngineWrapContext {
    private EGL10           egl10                   = null;
    private EGLDisplay      eglDisplay              = null;
    private EGLConfig       eglConfig               = null;
    private EGLContext      eglContext              = null;
    private EGLContext      shareEGLContext         = null;
    /**
     * Set by createSelfContext; destroyGLContext destroys eglContext only while this is true.
     */
    private boolean         createSelf              = false ;
    /**
     * The HashMap iterates in no fixed order, so the order in which scenes render each frame is
     * not fixed.
     */
    private Map<String,     MKEGLSurface> scenemap  = new HashMap<String, MKEGLSurface>();
    private MKEngineListener mkEngineListener       = null;

    void setShareEGLContext(EGLContext context) {
        shareEGLContext = context;
    }

    boolean isShareEGLContext() {
        return (shareEGLContext != null) ;
    }

    public void setMkEngineListener(MKEngineListener listener) {
        mkEngineListener = listener;
    }

    /**
     * Unbinds first so the surfaces and the context can be released, then terminates the display.
     * It requires createSelfContext to have run, because egl10 is dereferenced directly.
     */
    void destroyContext() {
        egl10.eglMakeCurrent(eglDisplay , EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        destroyGLScene();
        destroyGLContext();
        egl10.eglTerminate(eglDisplay);
        mkEngineListener    = null;
        shareEGLContext     = null;
        eglDisplay          = null;
        eglConfig           = null;
        egl10               = null;
    }

    void createSelfContext() {
        createSelf = true;
        // Both branches give the same value, so the SDK check changes nothing. The value is used
        // below as an attribute key paired with 2.
        final int kEGLContextClientVersion = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? 0x3098 : 0x3098;
        egl10 = (EGL10) EGLContext.getEGL();
        //EGLDisplay
        eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl10.eglInitialize(eglDisplay, version);
        //EGLConfig
        int[] num_config = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for 8-bit red, green, blue and alpha, an 8-bit depth buffer and no stencil; only
        // the first matching config is kept.
        int[] configSpec = new int[]{EGL10.EGL_RENDERABLE_TYPE, 0x0004  /* EGL_OPENGL_ES2_BIT */, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 8, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
        if (egl10.eglChooseConfig(eglDisplay, configSpec, configs, 1, num_config)) {
            if (num_config[0] > 0) {
                eglConfig = configs[0];
            }
        }
        // A failed choose or zero matches leaves eglConfig null, and the render thread stops with
        // this exception.
        if (eglConfig == null) {
            throw new RuntimeException("eglConfig not initialized");
        }
        //EGLContext
        int[] attrib_list = {kEGLContextClientVersion, 2, EGL10.EGL_NONE};
        // With a share context, textures and buffers created there are visible in this context.
        eglContext = egl10.eglCreateContext(eglDisplay, eglConfig, shareEGLContext == null ? EGL10.EGL_NO_CONTEXT : shareEGLContext, attrib_list);
        int[] value = new int[1];
        egl10.eglQueryContext(eglDisplay, eglContext, kEGLContextClientVersion, value);
    }

    /**
     * On surface failure, the EGL error is read and dropped and the map is left unchanged. On
     * success, the new surface becomes current and is stored under the name.
     */
    public void createGLScene(String scenename, SurfaceTexture surfacetexture) {
        EGLSurface openglsurface = egl10.eglCreateWindowSurface(eglDisplay, eglConfig, surfacetexture, null);
        if (openglsurface == null || openglsurface == EGL10.EGL_NO_SURFACE) {
            egl10.eglGetError();
        } else {
            if (scenemap.containsKey(scenename)) {
                // Only a window entry is destroyed here; a pbuffer entry with the same name is
                // simply overwritten by the put below.
                destroyGLScene(scenename);
            }
            egl10.eglMakeCurrent(eglDisplay, openglsurface, openglsurface, eglContext);
            MKEGLSurface tMKEGLSurface = new MKEGLSurface();
            tMKEGLSurface.mEGLSurface = openglsurface;
            tMKEGLSurface.mType = 1;
            scenemap.put(scenename, tMKEGLSurface);
        }
    }
    /**
     * A window entry with this name is torn down and replaced by a pbuffer. An existing pbuffer
     * entry is kept as it is: a second call with the same name creates nothing, ignores width and
     * height, and does not change the current surface.
     */
    public void createGLSceneOff( String sceneName, int width ,int height) {
        EGLSurface EGLSurface       = null ;
        MKEGLSurface tmKEGLSurface  = scenemap.get(sceneName);
        if (tmKEGLSurface != null) {
            if (tmKEGLSurface.mEGLSurface == null) {
                scenemap.remove(sceneName);
                tmKEGLSurface = null ;
            } else if (tmKEGLSurface.mType == 1) {
                destroyGLScene(sceneName);
                scenemap.remove(sceneName);
                tmKEGLSurface = null ;
            }
        }
        if (tmKEGLSurface == null) {
            int[] surfaceAttribs        = {
                    EGL10.EGL_WIDTH                         , width ,
                    EGL10.EGL_HEIGHT                        , height,
                    EGL10.EGL_NONE };
            // The pbuffer gets exactly the requested size and uses the same config as the window
            // surfaces.
            EGLSurface = egl10.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);
            if (EGLSurface == null || EGLSurface == EGL10.EGL_NO_SURFACE) {
                final int errorCode = egl10.eglGetError();
                Log.e("_MKEngineWrapContext" , "EglSurface创建失败！ errorCode["+errorCode+"]");
            } else {
                MKEGLSurface chameleonGLSurface = new MKEGLSurface();
                chameleonGLSurface.mEGLSurface = EGLSurface;
                chameleonGLSurface.mType = 0;
                scenemap.put(sceneName, chameleonGLSurface);
            }
        }
        if (EGLSurface != null) {
            egl10.eglMakeCurrent(eglDisplay, EGLSurface, EGLSurface, eglContext);
        }
    }
    /**
     * mType is 1 for a window surface from createGLScene and 0 for a pbuffer from
     * createGLSceneOff.
     */
    private class MKEGLSurface {
        EGLSurface mEGLSurface  = null ;
        int         mType       = 0 ;
    }

    /**
     * Destroys every stored surface of either type and empties the map; it is used only during
     * full teardown.
     */
    private void destroyGLScene() {
        for (String sceneid : scenemap.keySet())
        {
            MKEGLSurface temp = scenemap.get(sceneid);
            if (temp != null && temp.mEGLSurface != null) {
                egl10.eglDestroySurface(eglDisplay, temp.mEGLSurface);
            }
        }
        scenemap.clear();
    }

    /**
     * Destroys only window surfaces (type 1) and removes their map entry. Other entries are left
     * in place.
     */
    public void destroyGLScene(String sceneName) {
        if (scenemap.containsKey(sceneName)) {
            MKEGLSurface tmKEGLSurface = scenemap.get(sceneName);
            if (tmKEGLSurface != null && tmKEGLSurface.mType == 1 && tmKEGLSurface.mEGLSurface != null) {
                // Binds the surface before destroying it, so the context is current on the surface
                // being destroyed.
                egl10.eglMakeCurrent(eglDisplay, tmKEGLSurface.mEGLSurface, tmKEGLSurface.mEGLSurface, eglContext);
                egl10.eglDestroySurface(eglDisplay, tmKEGLSurface.mEGLSurface);
                scenemap.remove(sceneName);
            }
        }
    }

    private void destroyGLContext() {
        // eglContext is nulled either way, but the EGL context is destroyed only when this class
        // created it.
        if (createSelf == true) {
            createSelf = false ;
            egl10.eglDestroyContext(eglDisplay, eglContext);
        }
        eglContext = null;
    }

    /**
     * Returns true whenever an entry and a display exist, even if eglMakeCurrent fails; the
     * failure's error code is read and discarded.
     */
    private boolean activeScene(String scenename) {
        MKEGLSurface temp = scenemap.get(scenename);
        if (temp == null || temp.mEGLSurface == null || eglDisplay == null) {
            return false;
        } else {
            if (!egl10.eglMakeCurrent(eglDisplay, temp.mEGLSurface, temp.mEGLSurface, eglContext)) {
                egl10.eglGetError();
            }
        }
        return true ;
    }

    private void swapScene(String scenename) {
        MKEGLSurface temp = scenemap.get(scenename);
        if (temp != null && temp.mEGLSurface != null && eglDisplay != null)
        {
            egl10.eglSwapBuffers(eglDisplay, temp.mEGLSurface);
        }
    }
    /**
     * Does nothing while no listener is set. Otherwise engineUpdate runs once per frame, before
     * any scene is drawn.
     */
    void renderscene() {
        if (null != mkEngineListener) {
            mkEngineListener.engineUpdate();
            for (String screenkey : scenemap.keySet())
            {
                if (activeScene(screenkey)) {
                    mkEngineListener.directRender(screenkey);
                    swapScene(screenkey);
                }
            }
        }
    }
}
