/*
 * Streams the device screen into the native filter engine. A MediaProjection virtual display
 * renders into a Surface backed by a SurfaceTexture on an OES texture, and a background thread
 * pulls the latest frame at a fixed interval for a native screen-recorder plugin. Canvas size,
 * fill mode, rotation and frame rate are set on this object; the virtual display and the texture
 * buffer read the canvas size only in startScreenRecord. Each frame sends the picture and canvas
 * sizes, texture coordinates, texture id, two timestamps and a rotation code, then asks the plugin
 * to proceed with the engine's GL context attached. The frame loop and stopScreenRecord share
 * mRunning under mLock, so the thread is woken and joined before the display, surface and texture
 * are released.
 */
package com.youku.ykmediasdk.source;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.youku.ykmediafilterengine.Typedefs;
import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;
import com.youku.ykmediafilterengine.utils.YKMFEGLUtils;
import com.youku.ykmediasdk.engine.YKMEngine;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 屏幕录制信息源
 */
@TargetApi(21)
public class YKMScreenRecorderSource implements SurfaceTexture.OnFrameAvailableListener {
    // 录屏插件的native对象指针
    private long mNativeHandle;
    private Context mContext;
    private YKMEngine mEngine;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private int mOESTextureId;
    /**
     * Defaults to 1920x1080 and feeds the virtual display size, the texture buffer size, the
     * texture-coordinate fit and each frame's parameters.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    /**
     * Filled from the default display metrics with width and height swapped: a 1080x2340 portrait
     * display gives a picture 2340 wide and 1080 high.
     */
    private int mPictureWidth;
    private int mPictureHeight;
    private int mDensity;
    private int mRotation;

    private Typedefs.YKMFE_VIEW_FILL_MODE mFillMode;
    /**
     * Eight floats, one (s,t) pair per corner; updateTexCoords rewrites this same array in place,
     * and each frame passes it by reference.
     */
    private float[] mTexCoord;

    private ReentrantLock mLock;
    private Condition mCond;

    private recorderTask mTask;
    private boolean mRunning;

    private final int DEFAULT_INTERVAL_MS = 33;
    /**
     * Target gap between frames in milliseconds; the 33 ms default matches the default of 30 fps.
     */
    private int mIntervalMS;

    private int mFPS;

    private MediaProjection mProjection;
    private VirtualDisplay mDisplay;

    public YKMScreenRecorderSource(Context context, YKMEngine engine,  MediaProjection projection) {
        mNativeHandle = 0;
        mOESTextureId = 0;

        mCanvasWidth = 1920;
        mCanvasHeight = 1080;

        mRotation = 0;
        mFillMode = Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatio;
        float[] normalTexCoord = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f,
        };
        mTexCoord = normalTexCoord;

        mLock = new ReentrantLock();
        mCond = mLock.newCondition();

        mTask = null;
        mRunning = true;

        mContext = context;
        mEngine = engine;

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mPictureWidth = metrics.heightPixels;
        mPictureHeight = metrics.widthPixels;
        mDensity = metrics.densityDpi;

        mProjection = projection;

        // A handle of 0 is not checked here.
        mNativeHandle = YKMediaFilterEngineJNI.nativeCreatePlugin("YKMPluginScreenRecorderSource");

        mIntervalMS = DEFAULT_INTERVAL_MS;
        mFPS = 30;
    }

    /**
     * 获取录屏插件对象，可用于配置链接关系
     * @return 录屏插件对象
     */
    public YKMPlugin getScreenRecorderSourcePlugin() {
        return new YKMPlugin(mNativeHandle);
    }

    /**
     * 设置画布尺寸
     * @param canvasWidth: 画布宽度(像素)
     * @param canvasHeight: 画布高度(像素)
     */
    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        mCanvasWidth = canvasWidth;
        mCanvasHeight = canvasHeight;
    }

    /**
     * 设置画布填充方式
     * @param fillMode: 画布填充方式
     */
    public void setCanvasFillMode(Typedefs.YKMFE_VIEW_FILL_MODE fillMode) {
        // Only these two modes are applied, sent to native as 1 and 2; any other value keeps the
        // previous mode and sends nothing. A new mode reaches the texture coordinates only on the
        // next setDisplayRotation call.
        switch (fillMode) {
            case YKMFE_PreserveAspectRatio:
                mFillMode = Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatio;
                YKMediaFilterEngineJNI.nativeCallInternalMethod(
                        mNativeHandle, "setFillMode", new Object[] {1});
                break;
            case YKMFE_PreserveAspectRatioAndFill:
                mFillMode = Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatioAndFill;
                YKMediaFilterEngineJNI.nativeCallInternalMethod(
                        mNativeHandle, "setFillMode", new Object[] {2});
                break;
            default:
                break;
        }
    }

    private void updateTexCoords(int displayRotation) {
        if ((displayRotation == Surface.ROTATION_90|| displayRotation == Surface.ROTATION_270)
                && mFillMode == Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatioAndFill) {
            // Example: canvas 1920x1080 and picture 2340x1080 give newH = 1920*1080/2340,
            // truncated by integer division to 886, so verMargin ≈ 0.0898 and verEnd ≈ 0.9102;
            // newW ≈ 1575.1 gives the same horizontal margins, so every corner sits about 9% in
            // from its edge.
            float newH = mCanvasWidth * mPictureHeight / mPictureWidth;
            float verMargin = (mCanvasHeight - newH) / (2.0f * mCanvasHeight);
            float verEnd = (mCanvasHeight + newH) / (2.0f * mCanvasHeight);

            float newW = mCanvasWidth * newH / mCanvasHeight;
            float horMargin = (mCanvasWidth - newW) / (2.0f * mCanvasWidth);
            float horEnd = (mCanvasWidth + newW) / (2.0f * mCanvasWidth);

            mTexCoord[0] = horMargin;
            mTexCoord[1] = verMargin;
            mTexCoord[2] = horEnd;
            mTexCoord[3] = verMargin;
            mTexCoord[4] = horMargin;
            mTexCoord[5] = verEnd;
            mTexCoord[6] = horEnd;
            mTexCoord[7] = verEnd;
        } else {
            mTexCoord[0] = 0.0f;
            mTexCoord[1] = 0.0f;
            mTexCoord[2] = 1.0f;
            mTexCoord[3] = 0.0f;
            mTexCoord[4] = 0.0f;
            mTexCoord[5] = 1.0f;
            mTexCoord[6] = 1.0f;
            mTexCoord[7] = 1.0f;
        }
    }

    /**
     * 设置当前显示方向
     * @param displayRotation: 显示方向
     */
    public void setDisplayRotation(int displayRotation) {
        // Coordinates are recomputed first, from the current fill mode and the canvas and picture
        // sizes.
        updateTexCoords(displayRotation);

        int angle = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0: angle = 0; break;
            case Surface.ROTATION_90: angle = 90; break;
            case Surface.ROTATION_180: angle = 180; break;
            case Surface.ROTATION_270: angle = 270; break;
            default: break;
        }

        // 转换为native层的旋转模式
        mRotation = 0;
        // Angles 0, 90, 180 and 270 map to native codes 0, 1, 7 and 2; an unrecognised rotation
        // value stays at angle 0 and so gets code 0.
        switch (angle) {
            case 0       : mRotation = 0; break;
            case 90      : mRotation = 1; break;
            case 180     : mRotation = 7; break;
            case 270     : mRotation = 2; break;
            default: break;
        }
    }

    /**
     * 设置录屏FPS
     * @param fps: 录屏FPS
     */
    public void setRecorderFPS(int fps) {
        // Values outside 1..60 are ignored and the previous rate is kept.
        if (fps <= 0 || fps > 60) {
            return;
        }

        mFPS = fps;
        // Integer division: 30 fps gives 33 ms, 60 gives 16 ms and 7 gives 142 ms.
        mIntervalMS = 1000 / mFPS;
    }

    /**
     * 获取录屏FPS
     * @return 录屏FPS
     */
    public int getRecorderFPS() {
        return mFPS;
    }

    /**
     * 获取录屏Canvas宽度
     * @return 录屏Canvas宽度
     */
    public int getRecorderCanvasWidth() {
        return mCanvasWidth;
    }

    /**
     * 获取录屏Canvas高度
     * @return 录屏Canvas高度
     */
    public int getRecorderCanvasHeight() {
        return mCanvasHeight;
    }

    /**
     * 开始录屏
     * @return true:录屏已开 false:录屏失败
     */
    public boolean startScreenRecord() {
        // Calling again while running reports success without touching the display or texture.
        if (null != mTask) {
            // 已经开启的情况下，不允许重复开启
            return true;
        }

        if (null == mProjection) {
            return false;
        }

        // 初始化OES纹理id和SurfaceTexture对象
        initOESSurface();

        // The Surface wraps the SurfaceTexture so that frames from the virtual display land in the
        // OES texture.
        mSurface = new Surface(mSurfaceTexture);
        try {
            // 启动录屏至OES纹理
            mDisplay = mProjection.createVirtualDisplay("YKM-ScreenRecorder",
                    mCanvasWidth, mCanvasHeight, mDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    mSurface, null, null);
        } catch (SecurityException ex) {
            // On refusal, everything created above is released and the texture deleted, so a later
            // call starts from nothing.
            ex.printStackTrace();
            mSurface.release();
            mSurface = null;
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
                deleteOESTexture();
            }
            return false;
        }

        // 开启录屏Task线程
        mRunning = true;
        mTask = new recorderTask();
        mTask.start();
        return true;
    }

    /**
     * 停止录屏
     */
    public void stopScreenRecord() {
        if (null != mTask) {
            // The flag changes under the lock with a signal, so a loop waiting out its interval
            // wakes at once.
            mLock.lock();

            mRunning = false;
            mCond.signalAll();

            mLock.unlock();

            try {
                // The thread is joined before the display, surface and texture are released, so
                // the loop never updates a released SurfaceTexture.
                mTask.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            mTask = null;
        }

        if (null != mDisplay) {
            mDisplay.release();
        }
        if (null != mSurface) {
            mSurface.release();
            mSurface = null;
        }
        if (null != mSurfaceTexture) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
            deleteOESTexture();
        }
    }

    private void deleteOESTexture() {
        // glDeleteTextures needs a current GL context, so the engine's context is attached around
        // it; the id is then reset to 0.
        mEngine.nativeAttachToCurrentGLThread();
        GLES20.glDeleteTextures(1, new int[] {mOESTextureId}, 0);
        mEngine.nativeDetachFromCurrentGLThread();
        mOESTextureId = 0;
    }

    private void initOESSurface() {
        // Does nothing if a SurfaceTexture already exists; the stop and failure paths null it so
        // the next start builds a fresh one.
        if (null == mSurfaceTexture) {
            mEngine.nativeAttachToCurrentGLThread();
            mOESTextureId = YKMFEGLUtils.createOESTextureId();
            mSurfaceTexture = new SurfaceTexture(mOESTextureId);

            // The buffer size matches the virtual display, since both come from the canvas size.
            mSurfaceTexture.setDefaultBufferSize(mCanvasWidth, mCanvasHeight);

            // 监听录屏OES纹理
            mSurfaceTexture.setOnFrameAvailableListener(this);
            mEngine.nativeDetachFromCurrentGLThread();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // 录屏线程按固定间隔拉取纹理，此处无需处理
    }

    public class recorderTask extends Thread {
        private recorderTask() {}

        @Override
        public void run() {
            long lastTimestamp = -1;
            while (true) {
                mLock.lock();
                if (!mRunning) {
                    mLock.unlock();
                    break;
                }

                long waitMS = 0;
                // The first frame runs at once; later frames wait the interval minus the time
                // since the previous frame began, e.g. 33 - 20 = 13 ms, and do not wait when that
                // result or diff is not positive.
                if (0 <= lastTimestamp) {
                    long currentTimestamp = System.currentTimeMillis();
                    long diff = currentTimestamp - lastTimestamp;
                    if (diff > 0) {
                        waitMS = mIntervalMS - diff;
                        if (waitMS > 0) {
                            try {
                                // await releases mLock so stopScreenRecord can signal; mRunning is
                                // rechecked after waking.
                                mCond.await(mIntervalMS - diff, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                lastTimestamp = System.currentTimeMillis();
                if (!mRunning) {
                    mLock.unlock();
                    break;
                }

                // The values are passed positionally to setRecorderData, so their order must be
                // kept; slot 5 is the live texture-coordinate array.
                Object[] params = new Object[10];
                params[0] = mPictureWidth;
                params[1] = mPictureHeight;
                params[2] = mCanvasWidth;
                params[3] = mCanvasHeight;
                params[4] = null;
                params[5] = mTexCoord;
                params[6] = mOESTextureId;
                params[7] = System.nanoTime();
                params[8] = System.currentTimeMillis();
                params[9] = mRotation;

                // 处理OES纹理数据
                mEngine.nativeAttachToCurrentGLThread();
                // updateTexImage latches the newest frame into the OES texture and needs the GL
                // context that owns that texture current, so it sits between attach and detach.
                mSurfaceTexture.updateTexImage();
                YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "setRecorderData", params);
                YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "proceed", null);
                mEngine.nativeDetachFromCurrentGLThread();

                // The lock is held through the frame, so a stop request waits for the frame to
                // finish.
                mLock.unlock();
            }
        }
    }
}
