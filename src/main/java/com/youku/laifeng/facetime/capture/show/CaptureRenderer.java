/*
 * Renders camera frames to a display surface and hands each processed frame to a listener.
 * onSurfaceCreated builds an EGL window surface for the display SurfaceTexture, plus a
 * GlTextureSurface for the camera to fill. onSurfaceTextureSizeChanged builds the FBO filter, a
 * blank texture and the CaptureScreen drawer, then marks the surface valid. Each camera frame
 * posts MESSAGE_RENDER to a main-looper Handler, and renderFrame latches the frame, runs the
 * filter, draws to screen, swaps buffers and reports the EGL context, matrix and output texture.
 * One lock guards mSurfaceValid and the GL objects across these callbacks; release tears
 * everything down, including the EGL context.
 */
package com.youku.laifeng.facetime.capture.show;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.laifeng.facetime.capture.opengl.EGL10Manager;
import com.youku.laifeng.capture.opengl.GlCommonUtil;
import com.youku.laifeng.facetime.capture.opengl.GlCoordUtil;
import com.youku.laifeng.facetime.capture.opengl.GlFboFilter;
import com.youku.laifeng.facetime.capture.opengl.GlTextureSurface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLContext;

/**
 * 显示渲染器
  */
public class CaptureRenderer implements Handler.Callback{

    private static final int MESSAGE_RENDER = 1;

    private Context mContext;
    private EGL10Manager mEGLManager;
    private GlTextureSurface mTextureSurface;

    /**
     * True only between onSurfaceTextureSizeChanged and onSurfaceTextureDestroyed or release;
     * renderFrame draws nothing while it is false.
     */
    private boolean mSurfaceValid;
    private int mCameraTextureId = -1;
    private int mFboTextureId = -1;
    private int mBlackTextureId = -1;
    /**
     * The texture that is drawn and reported: the FBO output normally, or the blank texture when
     * black mode is on.
     */
    private int mTextureId = -1;
    /**
     * Transform matrix of the camera SurfaceTexture, overwritten on every rendered frame and
     * shared with the listener.
     */
    private float[] mTexMtx;
    private Lock mRenderLock;

    private GlFboFilter mFboFilter;
    private CaptureScreen mRenderScreen;

    private OnFrameListener mFrameListener;
    private SurfaceTexture mSurfaceTexture;
    private Handler mHandler;

    private boolean isBeauty;
    private boolean isBlack;

    /**
     * The EGL context is created on the constructing thread but nothing is bound. Rendering runs
     * on the main thread through mHandler, which binds the context there for each frame.
     */
    public CaptureRenderer(Context context) {
        mContext = context;
        mEGLManager = new EGL10Manager();
        mTexMtx = GlCoordUtil.createIdentityMtx();
        mRenderLock = new ReentrantLock();
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public void setFrameListener(OnFrameListener listener) {
        mFrameListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_RENDER:
                renderFrame();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * With no filter yet, the flag is only stored; initScreenTexture applies it after building the
     * filter.
     */
    public void setBeauty(boolean beauty) {
        if (mFboTextureId != -1 && mFboFilter != null) {
            mFboFilter.setBeauty(beauty);
        }
        isBeauty = beauty;
    }

    /**
     * Before the textures exist, only isBlack is stored, and initScreenTexture picks the texture
     * from it. Asking for black when there is no blank texture leaves mTextureId unchanged.
     */
    public void setBlack(boolean black) {
        if (black) {
            if (mBlackTextureId != -1) {
                mTextureId = mBlackTextureId;
            }
        } else if (mFboTextureId != -1) {
            mTextureId = mFboTextureId;
        }
        isBlack = black;
    }

    public boolean isBeauty() {
        return isBeauty;
    }

    /**
     * Must run before the size-change callback: it binds the new surface, and the camera texture
     * created afterwards needs that binding. width and height are not used here.
     */
    public void onSurfaceCreated(SurfaceTexture surface,
                                 int width, int height) {
        //销毁旧的虚拟显示表面
        mEGLManager.destroyWindowSurface();
        //new 一个虚拟物理表面，用作画图的目标地
        mEGLManager.createWindowSurface(surface);
        //关联OpenGl ES显示上下文与逻辑显示设备,使显示上下文可以正常传输数据
        mEGLManager.eglMakeCurrent();
        initSurfaceTexture();
    }

    /**
     * Rebuilds the filter and drawer for the new size, then marks the surface valid so queued
     * render messages start drawing.
     */
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
        mRenderLock.lock();
        initScreenTexture(width, height);
        mSurfaceValid = true;
        mRenderLock.unlock();
    }

    /**
     * Binds the context first, because freeing GL textures and programs needs it; the EGL surface
     * and context stay alive until release.
     */
    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mRenderLock.lock();
        if (mEGLManager != null) {
            mEGLManager.eglMakeCurrent();
        }
        if (mTextureSurface != null) {
            mTextureSurface.release();
            mTextureSurface = null;
        }
        if (mRenderScreen != null) {
            mRenderScreen.release();
            mRenderScreen = null;
        }
        if (mFboFilter != null) {
            mFboFilter.release();
            mFboFilter = null;
        }
        deleteBlackTexture();
        // Clearing the flag makes render messages still waiting in the queue do nothing.
        mSurfaceValid = false;
        mRenderLock.unlock();
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    /**
     * 初始化SurfaceTexture，取得SurfaceTexture的TextureId、Surface（作为CameraPreview显示至缓冲区）等信息
     */
    private void initSurfaceTexture() {
    	//准备好了，能让camera开启就能让自己开始准备好了呀，主要是设备接收数据，处理数据的上下文环境关联生成出来
        mTextureSurface = new GlTextureSurface();
        // From here on, frames from the camera trigger render requests.
        mTextureSurface.setFrameAvailableListener(mFrameAvailableListener);
        mCameraTextureId = mTextureSurface.getTextureId();
        // This is the SurfaceTexture exposed through getSurfaceTexture for the camera to write
        // into.
        mSurfaceTexture = mTextureSurface.getSurfaceTexture();
    }

    /**
     * 数据预处理类和最终预览类的初始化操作
     */
    private void initScreenTexture(int width, int height) {
        //Camera帧数据，接受的是摄像头SurfaceTexture##getTextureId()得到input
        if (mRenderScreen != null) {
            mRenderScreen.release();
            mRenderScreen = null;
        }
        if (mFboFilter != null) {
            mFboFilter.release();
            mFboFilter = null;
        }
        // The filter samples the camera texture and writes into its own texture of fixed size
        // 1280x720, whatever the view size.
        mFboFilter = new GlFboFilter(mContext);
        //设置输入纹理id
        mFboFilter.setTextureId(mCameraTextureId);
        //设置输出纹理大小
        mFboFilter.setSize(1280,720);
        mFboFilter.prepare();
        //FBO过滤的纹理数据，作为最后一道渲染输出使用
        mFboTextureId = mFboFilter.getTextureId();
        deleteBlackTexture();
        // A blank texture of the same 1280x720 size as the filter output.
        mBlackTextureId = GlCommonUtil.createBlankTexture2DId(1280, 720, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        if (isBlack) {
            mTextureId = mBlackTextureId;
        } else {
            mTextureId = mFboTextureId;
        }
        //最后一道渲染，接受的是fbofilter中生成的纹理id作为input
        mRenderScreen = new CaptureScreen(mTextureId);
        // Input is 720x1280, which is the filter's 1280x720 with width and height swapped; the
        // output is the view size.
        mRenderScreen.setInputSize(720,1280);
        //屏幕尺寸
        mRenderScreen.setOutputSize(width, height);
        mRenderScreen.prepare();

        // A fresh filter does not know the stored flag, so it is reapplied here.
        mFboFilter.setBeauty(isBeauty);
    }

    private void deleteBlackTexture() {
        if (mBlackTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mBlackTextureId}, 0);
            mBlackTextureId = -1;
        }
    }

    /**
     * Camera数据帧回调
     */
    private SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mRenderLock.lock();
            // Runs on whichever thread the SurfaceTexture delivers frames on and only posts a
            // message. Nothing is posted before the surface is valid or after release clears
            // mHandler.
            if (mSurfaceValid && mHandler != null) {
                mHandler.obtainMessage(MESSAGE_RENDER).sendToTarget();
            }
            mRenderLock.unlock();
        }
    };

    /**
     * 渲染帧数据
     */
    private void renderFrame() {
        mRenderLock.lock();
        // Rechecked under the lock, because the surface may have been destroyed after the message
        // was posted.
        if (mSurfaceValid) {//这才是要显示的表面
        	//关联上下文环境，这样才能操作绘图工作，绑定到工作线程
            mEGLManager.eglMakeCurrent();
            //SurfaceTexture交换到Camera Texture
            mSurfaceTexture.updateTexImage();
            // updateTexImage latches the newest camera frame into the camera texture, and the
            // matrix maps its coordinates; both need the context to be current.
            mSurfaceTexture.getTransformMatrix(mTexMtx);
            //FBO渲染
            mFboFilter.draw();
            if (mRenderScreen != null) {
                // Set on every frame so that a setBlack change takes effect on the next draw.
                mRenderScreen.setTextureId(mTextureId);
                mRenderScreen.draw(mTexMtx);
            }
            //显示
            mEGLManager.eglSwapBuffers();
            if (mFrameListener != null) {
                // Called after the swap, on the main thread with the lock still held, and gives
                // the listener the context that owns the texture.
                mFrameListener.onFrameAvailable(mEGLManager.getEGLContext(),
                        mTexMtx, mTextureId);
            }
        }
        mRenderLock.unlock();
    }

    public void release() {
        mRenderLock.lock();
        if (mHandler != null) {
            // Removing queued messages and clearing the handler first means no render runs or gets
            // posted once teardown starts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mEGLManager != null) {
            mEGLManager.eglMakeCurrent();
        }
        if (mTextureSurface != null) {
            mTextureSurface.release();
            mTextureSurface = null;
        }
        if (mRenderScreen != null) {
            mRenderScreen.release();
            mRenderScreen = null;
        }
        if (mFboFilter != null) {
            mFboFilter.release();
            mFboFilter = null;
        }
        deleteBlackTexture();
        // EGL goes last, after every GL object above has been freed with its context current.
        if (mEGLManager != null) {
            mEGLManager.destroy();
            mEGLManager = null;
        }
        mSurfaceValid = false;
        mRenderLock.unlock();
    }

    public interface OnFrameListener {
        void onFrameAvailable(EGLContext context, float[] matrix, int textureId);
    }

}
