/*
 * Owns one EGL display, config and OpenGL ES 2 context, plus at most one window surface for a
 * caller-supplied SurfaceTexture. The constructor builds the display, config and context but binds
 * nothing. createWindowSurface makes the surface and context current on the calling thread; after
 * that, eglMakeCurrent rebinds them and eglSwapBuffers presents each drawn frame. Teardown runs in
 * reverse: destroyWindowSurface unbinds and frees the surface, destroyEGLContext unbinds, frees
 * the context and terminates the display, and destroy does both in that order. EGL bindings are
 * per thread, so GL work must run on the thread that last called eglMakeCurrent.
 */
package com.youku.laifeng.facetime.capture.opengl;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL10管理者
 * OpenGL ES 是一个跨平台的规范，Java ES 规范附带了 Khronos EGL，平台相关部分由各glc提供商处理
 *
 * SurfaceTexture从Android 4.0(API level 14)加入。SurfaceTexture从image stream(来自相机预览或视屏解码)获得帧数据.跟Surface
 * 不同在于它不向SurfaceFlinger输出数据.这个属性使得它使用有一个致命问题:如果你用SurfaceTexture.Surface作为setPreviewDisplay
 * 或者setPreviewTexture的参数,是无法获得camera预览数据回调的.原因很简单,SurfaceTexture并不控制显示的图像数据,它只负责从数据源获得一帧数据, 只是取一帧而已,没有消费,必须调用updateTexImage()来更新帧数.
 * 因此，还没用上它，就得自己创建一个，来控制着
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EGL10Manager {
    /**
     * Set once in createEGLContext and null after destroyEGLContext, which is how teardown knows
     * it already ran.
     */
    private EGL10 mEGL10 = null;
    // 创建OpenGlEs上下文
    private EGLContext mEGLContext = null;
    // 虚拟显示设备对象
    private EGLDisplay mEGLDisplay = null;
    // 虚拟显存配置对象
    private EGLConfig mEGLConfig = null;
    // 虚拟渲染表面对象
    private EGLSurface mEGLSurface = null;

    /**
     * Creates the context at once and throws RuntimeException if no config matches; no surface
     * exists until createWindowSurface.
     */
    public EGL10Manager() {
        createEGLContext();
    }

    public EGLContext getEGLContext() {
        return mEGLContext;
    }

    /**
     * Returns false when there is no surface, because here the context is only ever bound together
     * with mEGLSurface, and also when EGL rejects the bind.
     */
    public boolean eglMakeCurrent() {
        if (mEGLSurface != null) {
            boolean result = mEGL10.eglMakeCurrent(mEGLDisplay, mEGLSurface,
                    mEGLSurface, mEGLContext);
            if (!result) {
                int error = mEGL10.eglGetError();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示Surface数据
     */
    public void eglSwapBuffers() {
        if (mEGLSurface != null) {
            //最后显示EGL渲染后缓存的数据，转到显示设备
            mEGL10.eglSwapBuffers(mEGLDisplay, mEGLSurface);
        }
    }
    /**
     * 虚拟显存表面对象,OpengL画图需要的目标地，Camera后端数据最终需要就交给这表面
     */
    public void createWindowSurface(SurfaceTexture surfaceTexture) {
        // 创建渲染的虚拟显示表面
        mEGLSurface = mEGL10.eglCreateWindowSurface(mEGLDisplay, mEGLConfig,
                surfaceTexture, null);

        // On a failed create, reading the error clears the EGL error state, and the method returns
        // without binding anything.
        if (mEGLSurface == null || mEGLSurface == EGL10.EGL_NO_SURFACE) {
            mEGL10.eglGetError();
            return;
        }
        //OpenGl es 虚拟表面要与 逻辑显示设备关联起来,同时和OpenGl ES 显示上下文关联起来
        //这样，绘制到虚拟表面的时候就好知道如何显示出来了，OpenGl ES 显示上下文保持着绘画上下数据
        //逻辑显示设备就好知道有可能通过什么线程进行通讯显示了
        mEGL10.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface,
                mEGLContext);
    }

    /**
     * 虚拟显存表面对象
     */
    public void destroyWindowSurface() {
        // Unbinds first so the surface is not current when it is destroyed; the field is then
        // reset so a second call does nothing.
        if (mEGLSurface != null) {
            // 解除虚拟显示设备与OpenGL ES显示上下文的关联
            mEGL10.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGL10.eglDestroySurface(mEGLDisplay, mEGLSurface);
            mEGLSurface = null;
        }
    }

    /**
     * 创建EGLContext，将GLSurfaceView环境转换成EGLContext环境
     * 根据配置生成相应的EGLConfig、EGLContext和EGLSurface相关信息
     *
     * Java ES从1.2以后，OpenGl支持多GLContext，并且这些Context处于同一个进程地址空间，
     * 大家可以共享纹理对象、FBO 对象、Render Buffer对象、Buffer对象、Program对象
     * 等内部对象,这对利用GPU做离线渲染的应用降低了极大的沟通内存与效率成本
     */
    private void createEGLContext() {
        // Attribute key for the requested client API version and the renderable-type bit for
        // OpenGL ES 2, declared locally for use with the EGL10 interface.
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        final int EGL_OPENGL_ES2_BIT = 4;

        // 所有系统版本都使用OpenGLES 2
        final int currentVersion = EGL_OPENGL_ES2_BIT;

        // 获取Android硬件显示接口关联OpenGl ES 高层逻辑显示接口,不然无法绘图的
        mEGL10 = (EGL10) EGLContext.getEGL();
        // 获得虚拟显示设备
        mEGLDisplay = mEGL10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // 显示设备接口版本号
        int versions[] = new int[2];
        // 映射到物理显示设备
        mEGL10.eglInitialize(mEGLDisplay, versions);

        // Only one config is requested; configsCount reports how many matched, so 0 means none fit
        // the spec.
        int configsCount[] = new int[1];
        // 显存配置信息
        EGLConfig configs[] = new EGLConfig[1];

        // 定义位图颜色指数位(R、G、B、A)各占几位,注意是位，不是字节
        int[] configSpec = new int[]{
                EGL10.EGL_RENDERABLE_TYPE, currentVersion, //是否支持OpenGlES
                EGL10.EGL_RED_SIZE, 8, //R
                EGL10.EGL_GREEN_SIZE, 8, //G
                EGL10.EGL_BLUE_SIZE, 8, //B
                EGL10.EGL_ALPHA_SIZE, 8, //A
                EGL10.EGL_DEPTH_SIZE, 8, //虚拟深度信息
                EGL10.EGL_STENCIL_SIZE, 0, //虚拟模板信息
                EGL10.EGL_NONE //结束符
        };

        // 显存配置信息检查
        if (mEGL10.eglChooseConfig(mEGLDisplay, configSpec, configs, 1,
                configsCount)
                && (configsCount[0] > 0)) {
            mEGLConfig = configs[0];
        }

        // Without a config no context can be created, so construction fails here rather than at
        // first use.
        if (mEGLConfig == null) {
            throw new RuntimeException("mEGLConfig not initialized");
        }
        // Requests an ES 2 context to match the ES2 bit used in config selection; passing
        // EGL_NO_CONTEXT below means it shares objects with no other context.
        int attrib_list[] = {EGL_CONTEXT_CLIENT_VERSION,
                2, EGL10.EGL_NONE

        };
        // 创建OpenGl 渲染上下文对象,这个上下文，只是给GPU的OpenGl命令汇总用，告诉他颜色要如何如何
        //最后还是要给逻辑显示设备接口显示出来的，与上面版本对应的
        mEGLContext = mEGL10.eglCreateContext(mEGLDisplay, mEGLConfig,
                EGL10.EGL_NO_CONTEXT, attrib_list);

        //判断
        int versionCheck[] = new int[1];
        mEGL10.eglQueryContext(mEGLDisplay, mEGLContext,
                EGL_CONTEXT_CLIENT_VERSION, versionCheck);
    }

    /**
     * 销毁EGLContext
     */
    public void destroyEGLContext() {
        // Skipped when already torn down; the fields are cleared either way, so getEGLContext
        // returns null afterwards.
        if (mEGL10 != null) {
            mEGL10.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGL10.eglDestroyContext(mEGLDisplay, mEGLContext);
            // After termination, the EGL handles held here are no longer valid for this display.
            mEGL10.eglTerminate(mEGLDisplay);
        }
        mEGL10 = null;
        mEGLDisplay = null;
        mEGLContext = null;
    }

    /**
     * 销毁EGLContext和EGLSurface
     * Surface承载数据流到底还是要显示出来的，把显示上下文环境给销毁了，就不能再显示出来了
     */
    public void destroy() {
        // The surface goes first because it belongs to the display that destroyEGLContext
        // terminates.
        destroyWindowSurface();
        destroyEGLContext();
    }
}
