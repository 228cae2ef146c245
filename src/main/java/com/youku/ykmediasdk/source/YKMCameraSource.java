/*
 * Captures frames for a native filter plugin, from an Android camera or, while in the background,
 * from a still bitmap. A camera is opened on its own HandlerThread. Its preview is bound to an OES
 * texture created in the engine's GL context. Each preview frame is copied, latched into that
 * texture and pushed to the plugin through "setFrameData" then "proceed". A second thread, started
 * in the constructor, sleeps until switchCameraToBackground. It then feeds the bitmap's pixels
 * through "initWithPictureData" and "proceed" at least 50 ms apart. Camera, texture and listener
 * state is guarded by the class-wide monitor YKMCameraSource.class, which all instances share.
 * Bitmap and background flags are guarded by mBackgroundLock.
 */
package com.youku.ykmediasdk.source;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;
import com.youku.ykmediafilterengine.configuration.YKMFECameraConfiguration;
import com.youku.ykmediafilterengine.utils.YKMFECameraInfo;
import com.youku.ykmediafilterengine.utils.YKMFECameraUtils;
import com.youku.ykmediafilterengine.utils.YKMFEGLUtils;
import com.youku.ykmediasdk.engine.YKMEngine;
import com.youku.ykmediasdk.listener.YKMCameraPreviewListener;
import com.youku.ykmediasdk.listener.YKMCameraSetupListener;
import com.youku.ykmediasdk.listener.YKMFaceDetectionListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import com.youku.ykmediasdk.utils.DeviceUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class YKMCameraSource {
    /**
     * Sizes the per-face arrays below: each holds one value per face, for up to 10 faces.
     */
    private static final int MAX_RESULT = 10;
    private Context mContext;//上下文
    /**
     * Set once in the constructor; both frame paths skip every native call while it is 0.
     */
    private long mNativeHandle = 0;//native中实现了YKMPlugin的指针
    private YKMCameraPreviewListener mPreviewListener;//预览回调函数，数据为原始帧数据
    private YKMFaceDetectionListener mFaceDetectionListener;//人脸检测结果数据回调
    private YKMCameraSetupListener mCameraListener;//设置状态回调
    private int mCurrentCameraId = 0;//当前摄像头ID
    private YKMFECameraConfiguration mConfiguration;//摄像头参数信息
    private List<YKMFECameraInfo> mCamerasInfo;//所有摄像头信息

    private Camera mCamera;//实体摄像头
    private YKMFECameraInfo mCameraInfo;//当前摄像头信息
    /**
     * Computed by transferRotationForPipeline from the camera facing and display rotation, and
     * sent with each camera frame.
     */
    private int mRotation = 0;//摄像头视频数据的旋转模式（0~7）
    /**
     * Kept in degrees (0, 90, 180 or 270); calculateTapArea uses 0 to pick its portrait mapping.
     */
    private int mDisplayRotation = 0;//设备方向（竖屏、横屏）
    private int mWidth;//摄像头采集方向宽度
    private int mHeight;//摄像头采集方向高度
    /**
     * Also serves as a liveness flag: onPreviewFrame drops the frame when it is null, and
     * releaseCamera nulls it before releasing anything.
     */
    private SurfaceTexture mSurfaceTexture = null;//OES纹理附着SurfaceTexture
    /**
     * Deleted in releaseCamera inside the engine GL context, the same context it was created in.
     */
    private int mCameraOESTextureId = 0;//OES纹理ID

    /**
     * Side length in camera area units, where the frame spans -1000..1000, so 200 is a tenth of
     * each axis.
     */
    private final int mFocusAreaSize = 200;//对焦点大小
    private boolean mUseHighPrecisionFace = true;//是否使用高精度人脸
    private boolean mLivenessDetect = false;//是否需要活体检测
    //人脸信息
    private float[] mFacePoints = new float[4 * 530];  //人脸点数据
    /**
     * These point arrays are allocated once, and the same instances go into every setFrameData
     * call, so their lengths are fixed here.
     */
    private float[] mVisibility = new float[4 * 265];  //人脸点可见性 可见：1 不可见：0
    private float[] mExtraFacePoints = new float[4 * 670];  //人脸点数据
    private float[] mEyeballContourPoints = new float[4 * 190];  //人脸点数据
    private float[] mEyeballCenterPoints = new float[4 * 10];  //人脸点数据
    float[] mYaw = new float[MAX_RESULT]; //左右
    float[] mPitch = new float[MAX_RESULT]; //上下
    float[] mRoll = new float[MAX_RESULT]; //平面内扭脸角度：[-90, 90]度
    float[] mFaceX = new float[MAX_RESULT]; //信任框的起点x坐标
    float[] mFaceY = new float[MAX_RESULT]; //信任框的起点y坐标
    float[] mFaceWidth = new float[MAX_RESULT]; //信任框的宽度
    float[] mFaceHeight = new float[MAX_RESULT]; //信任框的高度

    //用于打开摄像头的线程
    private HandlerThread mCameraThread;
    /**
     * Bound to mCameraThread's looper; each setupCameraAsync replaces both, and releaseCamera
     * quits the looper.
     */
    private Handler mHandler;
    private final String mCameraHandlerName = "YKM-CameraSource";//摄像头线程的线程名称

    /**
     * Set before the open task is posted, so a second setupCameraAsync while opening does not
     * start another thread; releaseCamera clears it.
     */
    private boolean mCameraOpen = false;//摄像头是否打开
    /**
     * Sent with every camera frame; setupCameraAsync resets it to false, so
     * disableRenderCameraPicture lasts only until the next camera open.
     */
    private boolean mUseBlackBackground = false;//是否使用黑色背景

    private Bitmap mBitmap = null;//无摄像头时用于处理的图片数据
    /**
     * Cached pixels of mBitmap, built lazily by backgroundProcessTask; setBackgroundBitmap clears
     * it so a new bitmap gets converted.
     */
    private byte[] mRGBA = null;//图片的RGBA数据

    //线程相关
    private ReentrantLock mBackgroundLock = new ReentrantLock();
    /**
     * mBackgroundCond paces the timed wait between bitmap frames; mBackgroundSwitchCond wakes the
     * thread when entering the background or on release.
     */
    private Condition mBackgroundCond = mBackgroundLock.newCondition();
    private Condition mBackgroundSwitchCond = mBackgroundLock.newCondition();
    /**
     * The loop ends when mBackgroundRunning is false, and produces bitmap frames only while
     * mSwitchBackground is true.
     */
    private boolean mBackgroundRunning = true;
    private boolean mSwitchBackground = false;
    private backgroundProcessThread mBackgroundThread;
    private final int BACKGROUND_PROCESS_INTERVAL_MS = 50;//50ms
    private OrientationEventListener mOrientationListener;
    private String mErrorMsg = "no error";
    private YKMEngine mEngine;

    private long mCallbackPts = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param engine  所属引擎
     */
    public YKMCameraSource(Context context, YKMEngine engine) {
        // mCamerasInfo must be loaded before getCameraId, which scans it. The background thread
        // starts right away but blocks on mBackgroundSwitchCond until the source goes to the
        // background.
        mContext = context;
        mEngine = engine;
        mConfiguration = YKMFECameraConfiguration.createDefault();
        mCamerasInfo = YKMFECameraUtils.getAllCamerasInfo();
        mCurrentCameraId = getCameraId(mConfiguration);
        // The plugin is created by name; the returned handle is used for every later native call.
        mNativeHandle = YKMediaFilterEngineJNI.nativeCreatePlugin("YKMPluginCameraOESSource");
        detectScreenRotate();
        mBackgroundThread = new backgroundProcessThread();
        mBackgroundThread.start();
    }

    public void setPreviewListener(YKMCameraPreviewListener listener) {
        // Taken on the same class monitor as onPreviewFrame, so the listener never changes in the
        // middle of a frame's callback.
        synchronized (YKMCameraSource.class) {
            this.mPreviewListener = listener;
        }
    }

    /** Turns on liveness detection for the face detection of this source. */
    public void enableLivenessDetection(String authorization) {
        mLivenessDetect = true;
    }

    public void setFaceDetectionListener(YKMFaceDetectionListener listener) {
        synchronized (YKMCameraSource.class) {
            this.mFaceDetectionListener = listener;
        }
    }

    public void setCameraSetupListener(YKMCameraSetupListener listener) {
        this.mCameraListener = listener;
    }

    public String getCameraErrorMsg() {
        return mErrorMsg;
    }

    public YKMPlugin getCameraPlugin() {
        // Each call wraps the same native handle in a new YKMPlugin object.
        return new YKMPlugin(mNativeHandle);
    }

    public void disableRenderCameraPicture(boolean flag) {
        mUseBlackBackground = flag;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // Held so the background thread never sees a new bitmap paired with the old cached pixels;
        // nulling mRGBA forces reconversion.
        mBackgroundLock.lock();
        mRGBA = null;
        mBitmap = bitmap;
        mBackgroundLock.unlock();
    }

    //转到后台
    public void switchCameraToBackground() {
        // The camera is released first, so camera frames stop before bitmap frames start.
        // signalAll wakes the thread waiting on mBackgroundSwitchCond.
        releaseCamera();
        if (mBackgroundThread != null) {
            mBackgroundLock.lock();
            mSwitchBackground = true;
            mBackgroundSwitchCond.signalAll();
            mBackgroundLock.unlock();
        }
    }

    //从后台恢复相机显示等操作
    public void switchBackgroundToCamera() {
        if (mBackgroundThread != null) {
            mBackgroundLock.lock();
            // No signal is needed: the thread sees the cleared flag on its next pass and goes back
            // to waiting on mBackgroundSwitchCond.
            mSwitchBackground = false;
            mBackgroundLock.unlock();
        }
        setupCameraAsync();
    }

    public void setScreenLockState(boolean bLock) {

    }

    public void setCameraConfiguration(YKMFECameraConfiguration configuration) {
        // Takes effect at the next camera open, since CameraOpenTask reads both fields; the camera
        // already open is not reopened here.
        this.mConfiguration = configuration;
        this.mCurrentCameraId = getCameraId(configuration);
    }

    public int getPreviewWidth() {
        return this.mWidth;
    }

    public int getPreviewHeight() {
        return this.mHeight;
    }

    /**
     * 获取指定ID的摄像头信息
     *
     * @param id 摄像头的ID
     * @return 对应的摄像头信息数据
     */
    public YKMFECameraInfo getCameraInfo(int id) {
        // Linear scan by id; returns null when no camera has that id.
        for (int i = 0; i < mCamerasInfo.size(); ++i) {
            if (mCamerasInfo.get(i).cameraID == id) {
                return mCamerasInfo.get(i);
            }
        }
        return null;
    }

    /**
     * 获取当前摄像头信息，内部调用上面getCameraInfo(int id)方法
     *
     * @return 当前摄像信息
     */
    public YKMFECameraInfo getCameraInfo() {
        return getCameraInfo(mCurrentCameraId);
    }

    /**
     * 构建时：根据facing构建FacingCameraId
     *
     * @param configuration 摄像头配置信息
     * @return 当前匹配的FacingCameraId
     */
    public final int getCameraId(YKMFECameraConfiguration configuration) {
        // Picks the first camera whose facing matches; returns id 0 when none matches or the list
        // is empty.
        for (int i = 0; i < mCamerasInfo.size(); ++i) {
            if (mCamerasInfo.get(i).cameraFacing == configuration.facing)
                return mCamerasInfo.get(i).cameraID;
        }
        return 0;
    }

    //设置开/关 摄像头闪光灯
    public void flash(boolean enable) {
        // mCameraInfo is set only after setup succeeds, so this does nothing while a camera is
        // half-opened.
        if (mCamera != null && mCameraInfo != null) {
            Camera.Parameters params = mCamera.getParameters();
            if (enable) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            try {
                mCamera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断闪光灯状态
     *
     * @return true：闪光灯模式不是关闭，false：闪光灯关闭
     */
    public boolean isFlashOn() {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            // Any mode other than off counts as on, for example auto or torch. A null flash mode
            // throws NullPointerException, which is caught and gives false.
            if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //设置设备方向
    public void setDisplayRotation(int rotation) {
        // Takes a Surface.ROTATION_* constant and recomputes mRotation against the current camera
        // id.
        transferRotationForPipeline(rotation);
    }

    //是否支持变焦
    public boolean isZoomSupported() {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            return params.isZoomSupported();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取摄像头支持的最大变焦比
    public float getMaxZoomRatio() {
        List<Integer> zoomRatioList = getAllZoomRatio();
        // Null means no camera or no zoom support; 1.0 then stands for no zoom.
        if (zoomRatioList == null) {
            return 1.0f;
        }
        // The list is ascending, so the last entry is the largest. Entries are in hundredths, so
        // 350 becomes 3.5 and 330 becomes 3.3.
        int maxZoomRatio = zoomRatioList.get(zoomRatioList.size() - 1);
        return maxZoomRatio / 100.0f;
    }

    //设置变焦比
    public boolean setZoomRatio(float zoomRatio) {
        if (mCamera == null) {
            return false;
        }
        // Fails early when the camera has no zoom, before searching for an index.
        List<Integer> zoomRatioList = getAllZoomRatio();
        if (zoomRatioList == null) {
            return false;
        }
        // Camera zoom is set by index into the ratio list, not by the ratio itself.
        int zoomIndex = getZoomIndexByZoomratio(zoomRatio);
        if (zoomIndex < 0) {
            return false;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setZoom(zoomIndex);
            mCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 设置点击位置对焦
     *
     * @param touchX        点击位置的x坐标
     * @param touchY        点击位置的y坐标
     * @param touchViewWidth 点击位置所在view的宽：用于计算归一化坐标
     * @param touchViewHeight 点击位置所在view的高：用于计算归一化坐标
     * @param callback      对焦结果回调
     */
    public void setTouchFocusArea(float touchX, float touchY, int touchViewWidth, int touchViewHeight, Camera.AutoFocusCallback callback) {
        if (mCamera == null) {
            return;
        }
        // Converts the view touch point into the camera's -1000..1000 area space.
        Rect focusRect = calculateTapArea(touchX, touchY, touchViewWidth, touchViewHeight);
        // 1000 is the highest weight Camera.Area accepts.
        Camera.Area focusArea = new Camera.Area(focusRect, 1000);

        List<Camera.Area> meteringAreas = new ArrayList<>();
        List<Camera.Area> focusAreas = new ArrayList<>();

        Camera.Parameters params = mCamera.getParameters();
        // Areas are added only when the device supports metering areas; otherwise both lists stay
        // empty.
        if (params.getMaxNumMeteringAreas() > 0) {
            meteringAreas.add(focusArea);
            focusAreas.add(focusArea);
        }
        // Cancels any running autofocus before changing the mode and starting a new focus pass.
        mCamera.cancelAutoFocus();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        params.setFocusAreas(focusAreas);
        params.setMeteringAreas(meteringAreas);
        try {
            mCamera.setParameters(params);
            mCamera.autoFocus(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param touchX        点击位置的x坐标
     * @param touchY        点击位置的y坐标
     * @param touchViewWidth 点击位置所在view的宽：用于计算归一化坐标
     * @param touchViewHeight 点击位置所在view的高：用于计算归一化坐标
     * @return 用于告知camera对哪里对焦
     */
    private Rect calculateTapArea(float touchX, float touchY, int touchViewWidth, int touchViewHeight) {
        int x, y;
        // Example for portrait in a 1080x1920 view, touched at (540, 480): x = 480/1920*2000 -
        // 1000 = -500 and y = 1000 - 540/1080*2000 = 0.
        if (mDisplayRotation == 0) {
            //竖屏时摄像头坐标系与view坐标系相差90度
            x = (int) ((touchY / touchViewHeight) * 2000) - 1000;
            y = 1000 - (int) ((touchX / touchViewWidth) * 2000);
        } else {
            x = (int) ((touchX / touchViewWidth) * 2000) - 1000;
            y = (int) ((touchY / touchViewHeight) * 2000) - 1000;
        }
        // Clamping keeps each edge within -1000..1000. Near a border the rect shrinks: x = 950
        // gives left 850 and right 1000.
        int left = YKMFECameraUtils.clamp(x - mFocusAreaSize / 2, -1000, 1000);
        int top = YKMFECameraUtils.clamp(y - mFocusAreaSize / 2, -1000, 1000);
        int right = YKMFECameraUtils.clamp(x + mFocusAreaSize / 2, -1000, 1000);
        int bottom = YKMFECameraUtils.clamp(y + mFocusAreaSize / 2, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    public boolean onResume() {
        // Returns true at once; the open happens on the camera thread, and its outcome is reported
        // through mCameraListener.
        setupCameraAsync();
        return true;
    }

    public void onPause() {
        releaseCamera();
    }

    public void release() {
        // Order: the camera is released, then the listeners are cleared, then the background
        // thread is stopped.
        releaseCamera();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        this.mPreviewListener = null;
        this.mCameraListener = null;
        if (mBackgroundThread != null) {
            mBackgroundLock.lock();
            // Both flags are changed and both conditions signalled, so the thread leaves whichever
            // wait it is in. join then blocks until it exits.
            mBackgroundRunning = false;
            mSwitchBackground = false;
            mBackgroundCond.signalAll();
            mBackgroundSwitchCond.signalAll();
            mBackgroundLock.unlock();
            try {
                mBackgroundThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mBackgroundThread = null;
        }
    }

    public boolean switchCamera() {
        releaseCamera();
        // Ids cycle by the system camera count; with 2 cameras, 0 goes to 1 and 1 goes to 0.
        mCurrentCameraId = (mCurrentCameraId + 1) % Camera.getNumberOfCameras();
        setupCameraAsync();
        return true;
    }

    private void setupCameraAsync() {
        // Both checks must pass, so only one open is ever pending or active.
        if (!mCameraOpen && mCamera == null) {
            mUseBlackBackground = false;
            mCameraOpen = true;
            // A fresh HandlerThread is made for each open; releaseCamera quits the previous one's
            // looper.
            mCameraThread = new HandlerThread(mCameraHandlerName);
            mCameraThread.start();
            mHandler = new Handler(mCameraThread.getLooper());
            mHandler.post(new CameraOpenTask());
        }
    }

    private void releaseCamera() {
        mErrorMsg = "camera has been released";
        // Cleared first, so a later setupCameraAsync can start a new open.
        mCameraOpen = false;
        synchronized (YKMCameraSource.class) {
            // The field is nulled inside the monitor, so onPreviewFrame, which checks it under the
            // same monitor, stops using the texture before it is released.
            SurfaceTexture surfaceTexture = mSurfaceTexture;
            mSurfaceTexture = null;
            if (mCamera != null) {
                // The preview callback is removed before release, so no buffer is delivered to
                // this source after the camera is gone.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                mCamera = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                // glDeleteTextures needs the engine GL context current, the context the texture
                // was created in.
                mEngine.nativeAttachToCurrentGLThread();
                GLES20.glDeleteTextures(1, new int[] {mCameraOESTextureId}, 0);
                mEngine.nativeDetachFromCurrentGLThread();
            }
        }
        if (mHandler != null) {
            // Drops a pending open task; quitSafely (API 18+) or quit then ends the camera
            // thread's looper.
            mHandler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandler.getLooper().quitSafely();
            } else {
                mHandler.getLooper().quit();
            }
        }
    }

    /**
     * Runs on the camera thread to open the camera, then serves as its preview callback. Camera
     * callbacks arrive on the looper of the thread that called open.
     */
    public class CameraOpenTask implements Camera.PreviewCallback, Runnable {
        CameraOpenTask() {
        }

        @Override
        public void run() {
            // Setup codes sent to mCameraListener: 3 disabled by policy, 2 no camera, 4 open or
            // preview failure, 1 parameter failure, 0 success.
            DevicePolicyManager manager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            boolean isDisable = manager.getCameraDisabled(null);
            //摄像头被设备策略禁用
            if (isDisable) {
                mErrorMsg = "camera has been disabled";
                if (mCameraListener != null) {
                    mCameraListener.onCameraSetup(3);
                }
                return;
            }
            if (mCamerasInfo.size() == 0) {
                mErrorMsg = "no camera";
                if (mCameraListener != null) {
                    mCameraListener.onCameraSetup(2);
                }
                return;
            }

            //获取当前系统方向，如竖屏、横屏
            WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int rotation = systemService.getDefaultDisplay().getRotation();
            // Called before open, so mRotation matches the camera about to start.
            transferRotationForPipeline(rotation);

            // Open and setup run under the class monitor, so releaseCamera and onPreviewFrame
            // never see a half-configured camera.
            synchronized (YKMCameraSource.class) {
                try {
                    mCamera = android.hardware.Camera.open(mCurrentCameraId);
                } catch (Exception e) {
                    e.printStackTrace();
                    mErrorMsg = e.toString();
                    mCamera = null;
                    if (mCameraListener != null) {
                        mCameraListener.onCameraSetup(4);
                    }
                    return;
                }
                if (mCamera == null) {
                    mErrorMsg = "camera open return null";
                    if (mCameraListener != null) {
                        mCameraListener.onCameraSetup(4);
                    }
                    return;
                }
                //根据摄像头ID获取对应摄像头信息
                YKMFECameraInfo info = getCameraInfo(mCurrentCameraId);
                try {
                    //摄像头初始化设置
                    YKMFECameraUtils.initCameraParams(mCamera, info, mConfiguration);
                } catch (Exception e) {
                    e.printStackTrace();
                    mErrorMsg = e.toString();
                    mCamera.release();
                    mCamera = null;
                    if (mCameraListener != null) {
                        mCameraListener.onCameraSetup(1);
                    }
                    return;
                }
                // Set only after the parameters are applied, so the flash methods see only a
                // configured camera.
                mCameraInfo = info;
                //记录摄像头视频数据的宽高（非屏幕显示的宽高）
                mWidth = info.cameraWidth;
                mHeight = info.cameraHeight;
                Log.d("camera-data", "mWidth = " + mWidth);
                Log.d("camera-data", "mHeight = " + mHeight);
                // SurfaceTexture exists only above API 10, hence this level check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    //在引擎的GL线程上下文中创建OES纹理及其SurfaceTexture
                    mEngine.nativeAttachToCurrentGLThread();
                    mCameraOESTextureId = YKMFEGLUtils.createOESTextureId();
                    mSurfaceTexture = new SurfaceTexture(mCameraOESTextureId);
                    mEngine.nativeDetachFromCurrentGLThread();
                    try {
                        //设置SurfaceTexture与Camera绑定
                        mCamera.setPreviewTexture(mSurfaceTexture);
                        mCamera.setPreviewCallbackWithBuffer(null);
                        //必要时对预览缓冲区降级处理
                        DeviceUtils.shouldDowngradeBuffer(mWidth, mHeight, mCamera);
                        // In buffer mode the camera fills only buffers queued by
                        // addCallbackBuffer, which is why onPreviewFrame hands each buffer back.
                        mCamera.setPreviewCallbackWithBuffer(this);
                        mCamera.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mErrorMsg = e.toString();
                        // Undoes the partial setup so mCamera and mSurfaceTexture are null again
                        // after this failure.
                        mSurfaceTexture = null;
                        mCamera.setPreviewCallbackWithBuffer(null);
                        mCamera.release();
                        mCamera = null;
                        if (mCameraListener != null) {
                            mCameraListener.onCameraSetup(4);
                        }
                        return;
                    }
                } else {
                    DeviceUtils.shouldDowngradeBuffer(mWidth, mHeight, mCamera);
                    mCamera.setPreviewCallbackWithBuffer(this);
                    mCamera.startPreview();
                }
            }
            // Reached only after a successful open, parameter setup and preview start.
            if (mCameraListener != null) {
                mCameraListener.onCameraSetup(0);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A copy is taken because data goes back to the camera for reuse at the end, while
            // buffer is handed to the plugin.
            byte[] buffer = new byte[data.length];
            System.arraycopy(data, 0, buffer, 0, data.length);
            synchronized (YKMCameraSource.class) {
                // Null means the camera was released, or no texture was made; the frame is
                // dropped.
                if (mSurfaceTexture == null) {
                    return;
                }
                if (mPreviewListener != null) {
                    // The listener gets the camera's own buffer, which is requeued after this
                    // call, so it must not keep the array.
                    mPreviewListener.onFrameAvailable(data, camera);
                }
                mEngine.nativeAttachToCurrentGLThread();
                try {
                    // Latches the newest preview image into the OES texture; it must run with the
                    // engine context current, as the texture was created there.
                    mSurfaceTexture.updateTexImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    mEngine.nativeDetachFromCurrentGLThread();
                    // The buffer is still handed back on failure, so the camera keeps a buffer to
                    // fill.
                    if (mCamera != null) {
                        mCamera.addCallbackBuffer(data);
                    }
                    return;
                }
                mEngine.nativeDetachFromCurrentGLThread();
            }
            long pts = System.nanoTime();
            // Checked again, since releaseCamera may have run between the two synchronized blocks.
            synchronized (YKMCameraSource.class) {
                if (mSurfaceTexture == null) {
                    return;
                }
                if (mNativeHandle != 0) {
                    // The array is positional, with 22 entries; numbers and booleans are
                    // autoboxed, and the order and count must stay as they are.
                    Object[] frameData = new Object[] {
                            mWidth,//相机预览宽
                            mHeight,//相机预览高
                            buffer,//摄像头数据
                            pts,//时间戳
                            System.currentTimeMillis(),//当前系统时间
                            mRotation,//摄像头数据的旋转模式
                            mCameraOESTextureId,//OES纹理id
                            mUseBlackBackground,//是否使用黑色背景
                            0,
                            mFacePoints,//人脸数据
                            mYaw,
                            mPitch,
                            mRoll,
                            mFaceX,
                            mFaceY,
                            mFaceWidth,
                            mFaceHeight,
                            mExtraFacePoints,
                            mEyeballContourPoints,
                            mEyeballCenterPoints,
                            mVisibility,
                            0,
                    };
                    // Both native calls run with the engine GL context current, as "proceed"
                    // follows the texture update.
                    mEngine.nativeAttachToCurrentGLThread();
                    YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "setFrameData", frameData);//注入当前相机帧数据和人脸信息到YKMPlugin中
                    YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "proceed", null);//让YKMPlugin处理一帧数据
                    mEngine.nativeDetachFromCurrentGLThread();
                }
            }
            //将缓冲区归还给当前相机，供后续复用
            synchronized (YKMCameraSource.class) {
                // The buffer is requeued only on a camera that is still open.
                if (mCamera != null && data != null) {
                    mCamera.addCallbackBuffer(data);
                }
            }
        }
    }

    /**
     * 监听设备方向变化（回调中暂未处理）
     */
    private void detectScreenRotate() {
        // The callback is empty, so the listener only uses the orientation sensor until release
        // disables it.
        mOrientationListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotate) {

            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /*设备方向改变（竖屏、横屏）时，根据摄像头方向计算当前画面的旋转模式mRotation*/
    private void transferRotationForPipeline(int surfaceRotation) {
        // Reads the facing and mount orientation of mCurrentCameraId, even when that camera is not
        // open yet.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, info);

        int result = 0;

        switch (surfaceRotation) {
            case Surface.ROTATION_0:
                result = 0;
                break;
            case Surface.ROTATION_90:
                result = 90;
                break;
            case Surface.ROTATION_180:
                result = 180;
                break;
            case Surface.ROTATION_270:
                result = 270;
                break;
        }
        // A value outside the four constants leaves result, and so mDisplayRotation, at 0.
        mDisplayRotation = result;

        mRotation = 0;//int rotation = 0 ~ 7, add rotation if need
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: mount orientation plus display rotation. Example: orientation 270 with
            // display 90 gives 360 % 360 = 0, so mRotation is 4.
            result = (info.orientation + result) % 360;
            switch (result) {
                case 0:
                    mRotation = 4;
                    break;
                case 90:
                    mRotation = 5;
                    break;
                case 180:
                    mRotation = 3;
                    break;
                case 270:
                    mRotation = 6;
                    break;
            }
        } else {
            // Back camera: mount orientation minus display rotation, wrapped to 0..359. Example:
            // orientation 90 with display 0 gives 90, so mRotation is 2.
            result = (info.orientation - result + 360) % 360;
            switch (result) {
                case 0:
                    mRotation = 0;
                    break;
                case 90:
                    mRotation = 2;
                    break;
                case 180:
                    mRotation = 7;
                    break;
                case 270:
                    mRotation = 1;
                    break;
            }
        }
    }

    /**
     * 获取所有摄像头Zoom Ratio
     *
     * @return Zoom Ratio列表
     */
    private List<Integer> getAllZoomRatio() {
        if (mCamera == null) {
            return null;
        }
        List<Integer> zoomRatioList;
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (!params.isZoomSupported()) {
                return null;
            }
            // The list holds ratios in hundredths, ascending, and its index is the value setZoom
            // takes.
            zoomRatioList = params.getZoomRatios();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return zoomRatioList;
    }

    /**
     * 获取目标zoom ratio对应的ZOOM_INDEX
     *
     * @param zoomRatio 当前允许ZoomRatio范围内的数据
     * @return 0:第一个Zoom Ratio对应的ZOOM_INDEX，1:次之，-1:未找到
     */
    private int getZoomIndexByZoomratio(float zoomRatio) {
        List<Integer> zoomRatioList = getAllZoomRatio();
        if (zoomRatioList == null) {
            return -1;
        }
        if (zoomRatioList.size() <= 0) {
            return -1;
        }

        // Ratios at or below 1 map to index 0, and the exact maximum maps to the last index.
        if (zoomRatio <= 1) {
            return 0;
        } else if (zoomRatio == getMaxZoomRatio()) {
            return zoomRatioList.size() - 1;
        }

        // Returns the first index whose ratio is at or above the target and whose left neighbour
        // is at or below it. Example list [100, 150, 200, 300] with 1.7: the search reaches 200 at
        // index 2. A target above the maximum matches nothing and gives -1.
        for (int i = 1; i < zoomRatioList.size(); i++) {
            if (zoomRatioList.get(i) >= zoomRatio * 100
                    && zoomRatioList.get(i - 1) <= zoomRatio * 100) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return mBitmap的像素数据拷贝到byte[]，无图片时返回null
     */
    private byte[] bitmap2RGBA() {
        if (mBitmap == null) {
            return null;
        }
        // A heap buffer of getByteCount bytes, so array() returns the copied pixels in the
        // bitmap's own pixel layout.
        ByteBuffer buf = ByteBuffer.allocate(mBitmap.getByteCount());
        mBitmap.copyPixelsToBuffer(buf);
        return buf.array();
    }

    /**
     * 启动一个线程，处理后台数据帧情况
     */
    public class backgroundProcessThread extends Thread {
        private backgroundProcessThread() {
        }

        @Override
        public void run() {
            // -1 means no bitmap frame yet, so the first frame is not delayed.
            long lastBackgroundTimestamp = -1;
            while (true) {
                //加锁
                mBackgroundLock.lock();
                if (!mBackgroundRunning) {
                    break;
                }
                // Blocks until switched to the background or released; later flag checks cover an
                // early or spurious wakeup.
                if (!mSwitchBackground) {
                    try {
                        mBackgroundSwitchCond.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!mBackgroundRunning) {
                    break;
                }
                // Example: the last frame was 20 ms ago, so the wait is 50 - 20 = 30 ms. An
                // interval of 0 or less skips the wait.
                if (lastBackgroundTimestamp >= 0) {
                    long interval = System.currentTimeMillis() - lastBackgroundTimestamp;
                    if (interval > 0) {
                        //控制处理间隔不小于50ms，不足时挂起等待
                        interval = BACKGROUND_PROCESS_INTERVAL_MS - interval;
                        if (interval > 0) {
                            try {
                                // Can return early when release signals mBackgroundCond.
                                mBackgroundCond.await(interval, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                lastBackgroundTimestamp = System.currentTimeMillis();
                if (!mBackgroundRunning) {
                    break;
                }
                // Switched back to the camera during the wait: the lock is dropped and the loop
                // returns to waiting for the next switch.
                if (!mSwitchBackground) {
                    mBackgroundLock.unlock();
                    continue;
                }
                backgroundProcessTask();
                mBackgroundLock.unlock();
            }
            // Every break leaves the loop with the lock held, so this releases it once.
            mBackgroundLock.unlock();
        }
    }

    private void backgroundProcessTask() {
        // Converted once and reused until setBackgroundBitmap clears the cache.
        if (mRGBA == null) {
            mRGBA = bitmap2RGBA();
        }
        if (mNativeHandle == 0) {
            return;
        }
        if (mBitmap == null  || mRGBA == null) {
           return ;
        }
        // Positional arguments for "initWithPictureData": pixel bytes, byte count, width, height
        // and a nanoTime timestamp.
        Object[] object = new Object[] {
                mRGBA,
                mRGBA.length,
                mBitmap.getWidth(),
                mBitmap.getHeight(),
                System.nanoTime(),
        };
        // Runs on the background thread while it holds mBackgroundLock, with the engine GL context
        // made current as for camera frames.
        mEngine.nativeAttachToCurrentGLThread();
        YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "initWithPictureData", object);
        YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "proceed", null);
        mEngine.nativeDetachFromCurrentGLThread();
    }
}
