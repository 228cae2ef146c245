/*
 * Drives camera and microphone capture for a stream and sends it through a StreamController that
 * wraps a video and an audio controller. init must come first, because it builds the renderer,
 * controllers, wake lock and headset receiver that the other methods use. setRenderView attaches
 * the texture listener; when the view's surface appears, the renderer creates its camera texture,
 * the camera preview starts into it, and camera results reach CameraListener through the handler.
 * start checks readiness, then sets the audio route, keeps the screen on, starts the stream and
 * watches headset plugging; stop and release undo these steps.
 */
package com.youku.laifeng.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.TextureView;

import com.youku.laifeng.capture.audio.AudioUtils;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.camera.CameraListener;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.CameraConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.capture.constant.FilterType;
import com.youku.laifeng.capture.controller.AudioController;
import com.youku.laifeng.capture.controller.StreamController;
import com.youku.laifeng.capture.controller.VideoController;
import com.youku.laifeng.capture.filter.ICaptureFilter;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.utils.FileUtil;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.capture.video.MyRenderer;
import com.youku.laifeng.capture.view.CaptureRenderView;

public class CaptureController {
    protected Context mContext;
    /**
     * Ties the camera's lifetime to the TextureView surface: the camera opens when the surface
     * appears and is released when it goes away.
     */
    private TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            CaptureLog.d("SurfaceTexture Available");
            // Must run before startCameraPreview, which feeds the preview into the texture the
            // renderer creates here.
            mRenderer.onSurfaceCreated(texture);
            // start preview
            startCameraPreview(mRenderer.getCameraTexture());
            // render init
            mRenderer.onSurfaceTextureSizeChanged(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            CaptureLog.d("SurfaceTexture Size Change");
            mRenderer.onSurfaceTextureSizeChanged(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            CaptureLog.d("SurfaceTexture Destroy");
            // After teardown isCameraOpen is false, so check() reports CAMERA_ERROR until the
            // surface comes back. Returning false tells TextureView not to release the
            // SurfaceTexture itself.
            mRenderer.onSurfaceTextureDestroyed();
            CameraHolder.instance().stopPreview();
            CameraHolder.instance().releaseCamera();
            isCameraOpen = false;
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            CaptureLog.d("SurfaceTexture Update");
        }
    };

    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            if (mCameraListener != null) {
                // The listener gets the raw frame synchronously; data goes back to the camera
                // right after, so the listener must copy it if the bytes are needed later.
                mCameraListener.onCameraData(data, camera);
            }
            camera.addCallbackBuffer(data);
        }
    };
    private PowerManager.WakeLock mWakeLock;
    // video configuration
    protected VideoConfiguration mVideoConfiguration = VideoConfiguration
            .createDefault();
    // audio configuration
    protected AudioConfiguration mAudioConfiguration = AudioConfiguration
            .createDefault();

    /**
     * Result codes from check(); any value other than NO_ERROR is passed to
     * ICaptureListener.onError by start(true).
     */
    public static final int NO_ERROR = 0;
    public static final int CAMERA_ERROR = 1;
    public static final int AUDIO_ERROR = 2;
    public static final int AUDIO_AEC_ERROR = 3;
    public static final int SDK_VERSION_ERROR = 4;
    private MyRenderer mRenderer;
    private CaptureRenderView mRenderView;
    private ICaptureListener mListener;
    private StreamController mStreamController;
    /**
     * Camera open results are posted through this handler instead of being called directly inside
     * the texture callback.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Set true only after a successful preview start, and reset on surface destruction and
     * release; check() and isCameraOk read it.
     */
    private boolean isCameraOpen;
    /**
     * These two flags pick which checks in check() apply; release() resets both to true.
     */
    private boolean mCaptureVideo = true;
    private boolean mCaptureAudio = true;
    private boolean mAudioAec = false; // 是否打开回声消除
    private HeadSetBroadcast mHeadSetBroadcast;
    private IntentFilter mHeadSetFilter;
    private boolean isRegisterHeadSet;
    private CameraListener mCameraListener;
    private FilterType mFilterType = FilterType.NONE;

    /**
     * 初始化函数
     *
     * @param context
     */
    public void init(Context context) {
        // Every other method except mirror, isMirror and setVideoEncodeFps uses objects created
        // here, so calling them before init fails.
        CaptureLog.d("Version : 1.0");
        mContext = context;
        // The tag and flags are fixed here; the lock is held only between screenOn and screenOff.
        mWakeLock = ((PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE))
                .newWakeLock(0x20000000 | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                        "Capture");
        // init renderer
        mRenderer = new MyRenderer();
        // init controllers
        VideoController videoController = new VideoController();
        AudioController audioController = new AudioController();
        videoController.setRenderer(mRenderer);
        mStreamController = new StreamController(videoController,
                audioController);
        // Default configurations go to the stream controller now; the setters below later replace
        // both the local field and the controller's copy.
        mStreamController.setAudioConfiguration(mAudioConfiguration);
        mStreamController.setVideoConfiguration(mVideoConfiguration);
        // init reveicer
        mHeadSetBroadcast = new HeadSetBroadcast();
        mHeadSetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    }

    /**
     * 设置渲染显示窗口
     *
     * @param renderView
     */
    public void setRenderView(CaptureRenderView renderView) {
        mRenderView = renderView;
        // Camera preview begins only through the listener set here, so without a render view the
        // camera never opens and check() fails for video capture.
        mRenderView.getTextureView().setSurfaceTextureListener(mTextureListener);
    }

    /**
     * 设置事件监听器，在录制发送事件过程中反馈事件状态
     *
     * @param listener
     */
    public void setCaptureListener(ICaptureListener listener) {
        mListener = listener;
        mStreamController.setCaptureListener(listener);
    }

    /**
     * 设置滤镜
     *
     * @param filterType
     */
    public void setLookupType(FilterType filterType) {
        // Acts only when the type changes: choosing the same non-NONE type twice loads the asset
        // bitmap once; NONE clears the lookup.
        if (filterType != mFilterType) {
            mFilterType = filterType;
            if (filterType == FilterType.NONE) {
                mRenderer.setLookup(null);
            } else {
                Bitmap bitmap = FileUtil.getImageFromAssetsFile(filterType.getPath());
                mRenderer.setLookup(bitmap);
            }
        }
    }

    /**
     * 添加一个滤镜
     *
     * @param filter
     */
    public void addFilter(ICaptureFilter filter) {
        mRenderer.addFilter(filter);
    }

    /**
     * 移除一个滤镜
     *
     * @param filter
     */
    public void removeFilter(ICaptureFilter filter) {
        mRenderer.removeFilter(filter);
    }

    /**
     * 关闭所有滤镜
     *
     * @param close true 表示关闭所有滤镜
     */
    public void closeAllFilter(boolean close) {
        mRenderer.closeAllFilter(close);
    }

    /**
     * 设置美白的等级
     *
     * @param level 美白等级
     */
    public void setWhitenLevel(float level) {
        mRenderer.setWhitenLevel(level);
    }

    /**
     * 设置磨皮的等级
     *
     * @param level 磨皮等级
     */
    public void setSoftenLevel(float level) {
        mRenderer.setSoftenLevel(level);
    }

    /**
     * 采集的图像是否镜像
     *
     * @param isMirror
     */
    public void mirror(boolean isMirror) {
        if (mRenderer != null) {
            mRenderer.mirror(isMirror);
        }
    }

    /**
     * 采集的图像是否镜像
     *
     * @return
     */
    public boolean isMirror() {
        // Reports false before init, when no renderer exists yet.
        return mRenderer != null ? mRenderer.isMirror() : false;
    }

    /**
     * 开始摄像头采集
     *
     * @param texture
     */
    private void startCameraPreview(SurfaceTexture texture) {
        // A result of 0 means the preview started; any other value is handed unchanged to
        // onOpenFail, and isCameraOpen stays false.
        int result = CameraHolder.instance().startCameraPreview(mContext, texture, mPreviewCallback);
        if (result == 0) {
            mRenderView.changeFocusModeUI();
            if (mCameraListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCameraListener.onOpenSuccess();
                    }
                });
            }
            isCameraOpen = true;
        } else {
            if (mCameraListener != null) {
                final int outResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCameraListener.onOpenFail(outResult);
                    }
                });
            }
        }
    }

    /**
     * 设置外部处理器
     *
     * @param processor
     */
    public void setProcessor(ICaptureProcessor processor) {
        // The processor receives the configurations current at this call, before it is attached to
        // the stream controller.
        processor.onAudioConfiguration(mAudioConfiguration);
        processor.onVideoConfiguration(mVideoConfiguration);
        mStreamController.setProcessor(processor);
    }

    /**
     * 设置视频录制配置参数
     *
     * @param videoConfiguration
     */
    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        mVideoConfiguration = videoConfiguration;
        mStreamController.setVideoConfiguration(videoConfiguration);
    }

    /**
     * 设置Camera采集参数
     *
     * @param cameraConfiguration
     */
    public void setCameraConfiguration(CameraConfiguration cameraConfiguration) {
        // Camera settings go straight to the shared CameraHolder singleton and are not stored in
        // this controller.
        CameraHolder.instance().setConfiguration(cameraConfiguration);
    }

    /**
     * 设置音频录制配置参数
     *
     * @param audioConfiguration
     */
    public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
        mAudioConfiguration = audioConfiguration;
        mStreamController.setAudioConfiguration(audioConfiguration);
    }

    /**
     * 前期检测工作
     *
     * @return
     */
    protected int check() {
        // Checks run in a fixed order and the first failure wins. Example: with video and audio
        // on, AEC on, a frequency of 44100 and the camera not open, the result is AUDIO_AEC_ERROR,
        // not CAMERA_ERROR. Devices below JELLY_BEAN_MR2 fail before any other check.
        int result = NO_ERROR;
        CaptureLog.w("Check start");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = SDK_VERSION_ERROR;
            CaptureLog.w("Android sdk version error");
        } else if (mCaptureAudio && !checkAec()) {
            result = AUDIO_AEC_ERROR;
            CaptureLog.w("Doesn't support audio aec");
        } else if (mCaptureVideo && !isCameraOpen) {
            result = CAMERA_ERROR;
            CaptureLog.w("The camera have not open");
        } else if (mCaptureAudio && !AudioUtils.checkMicSupport(mAudioConfiguration, mAudioAec)) {
            result = AUDIO_ERROR;
            CaptureLog.w("Can not record the audio");
        } else {
            CaptureLog.d("Check end");
        }
        return result;
    }

    /**
     * 检测是否支持回声消除
     *
     * @return false 表示不支持回声消除
     */
    private boolean checkAec() {
        // With AEC off this check always passes; with AEC on, only a frequency of exactly 48000
        // passes, so 44100 gives false.
        if (!mAudioAec) {
            return true;
        }
        return mAudioConfiguration.frequency == 48000;
    }

    /**
     * 开启录制发送流
     */
    public void start() {
        start(true);
    }

    /**
     * 开启录制发送流
     *
     * @param isCheck 表示是否对启动录制做检测
     */
    public void start(boolean isCheck) {
        // With isCheck false, state stays NO_ERROR and streaming starts without any checks; on a
        // failed check nothing is started after onError.
        int state = 0;
        if (isCheck) {
            state = check();
            if (state != NO_ERROR) {
                if (mListener != null) {
                    mListener.onError(state);
                }
            }
        }
        if (state == NO_ERROR) {
            // set Audio
            setAudioState();
            screenOn();
            mStreamController.start();
            registerHeadSetReceiver();
        }
    }

    /**
     * 注册获取是否插入耳机信息的广播
     */
    private void registerHeadSetReceiver() {
        // The flag keeps the receiver from being registered twice across repeated start calls.
        if (!isRegisterHeadSet) {
            mContext.registerReceiver(mHeadSetBroadcast, mHeadSetFilter);
            isRegisterHeadSet = true;
        }
    }

    /**
     * 取消获取是否插入耳机信息的广播
     */
    private void unregisterHeadSetReceiver() {
        // The guard matters because Android throws IllegalArgumentException when unregistering a
        // receiver that is not registered; stop and release both call this.
        if (isRegisterHeadSet) {
            mContext.unregisterReceiver(mHeadSetBroadcast);
            isRegisterHeadSet = false;
        }
    }

    /**
     * 是否对视频和音频数据进行采集
     *
     * @param captureVideo true 表示对视频采集
     * @param captureAudio true 表示对音频采集
     */
    public void captureVideoAudio(boolean captureVideo, boolean captureAudio) {
        // The flags change which checks start(true) performs, and the stream controller is told
        // which tracks to capture.
        mCaptureVideo = captureVideo;
        mCaptureAudio = captureAudio;
        mStreamController.captureVideoAudio(captureVideo, captureAudio);
    }

    /**
     * 设置视频录制的音频状态，根据是否回声消除判断
     */
    private void setAudioState() {
        // The speakerphone is on only when no wired headset is plugged in; AEC selects
        // communication mode, otherwise normal mode.
        AudioManager am = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
        boolean headSetOn = am.isWiredHeadsetOn();
        am.setSpeakerphoneOn(!headSetOn);
        if (mAudioAec) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * 结束录制发送流
     */
    public void stop() {
        // screen off
        screenOff();
        // stop send stream
        mStreamController.stop();
        // stop audio record
        setAudioNormal();
        // stop headset manager
        unregisterHeadSetReceiver();
    }

    /**
     * 保持屏幕高亮
     */
    private void screenOn() {
        // Wake locks are reference-counted by default, so the isHeld guards keep one acquire
        // paired with one release however often start and stop run.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * 关闭屏幕高亮
     */
    private void screenOff() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * 暂停发送流
     */
    public void pause() {
        mStreamController.pause();
    }

    /**
     * 重新开始发送流
     */
    public void resume() {
        mStreamController.resume();
    }

    /**
     * 静音事件
     *
     * @param mute true 表示静音
     */
    public void mute(boolean mute) {
        mStreamController.mute(mute);
    }

    /**
     * 设置音视频播放倍速
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        mStreamController.setSpeed(speed);
    }

    /**
     * 获取SessionId
     *
     * @return
     */
    public int getSessionId() {
        return mStreamController.getSessionId();
    }

    /**
     * 设置编码码率
     *
     * @param bps，按照这个码率编码视频
     */
    public boolean setVideoBps(int bps) {
        return mStreamController.setVideoBps(bps);
    }

    /**
     * 设置Camera事件监听器
     *
     * @param cameraListener
     */
    public void setCameraListener(CameraListener cameraListener) {
        this.mCameraListener = cameraListener;
    }

    /**
     * 摄像头切换
     */
    public void switchCamera() {
        boolean change = CameraHolder.instance().switchCamera();
        if (change) {
            if (mRenderView != null) {
                mRenderView.changeFocusModeUI();
            }
            if (mCameraListener != null) {
                mCameraListener.onCameraChange();
            }
        }
    }

    /**
     * 获取Camera信息
     *
     * @return
     */
    public CameraData getCameraData() {
        return CameraHolder.instance().getCameraData();
    }

    /**
     * 切换聚焦模式
     */
    public void switchFocusMode() {
        CameraHolder.instance().switchFocusMode();
        if (mRenderView != null) {
            mRenderView.changeFocusModeUI();
        }
    }

    /**
     * 设置编码帧率
     *
     * @param fps
     * @return
     */
    public int setVideoEncodeFps(int fps) {
        // Returns 0 when called before init, when there is no renderer.
        return mRenderer != null ? mRenderer.setVideoEncodeFps(fps) : 0;
    }

    /**
     * 设置是否进行回声消除
     */
    public void setAudioAec(boolean aec) {
        // Only a real change does work; the audio mode switches at once even if streaming has not
        // started.
        if (mAudioAec != aec) {
            mAudioAec = aec;
            setAudioState();
            mStreamController.setAudioAec(aec);
        }
    }

    public void switchTorch() {
        CameraHolder.instance().switchLight();
    }

    public boolean isCameraOk() {
        // Reflects the last preview start or surface teardown, not a live query of the camera.
        return isCameraOpen;
    }

    public boolean isAudioOk() {
        // Runs the microphone check with the current audio configuration and AEC flag on every
        // call.
        return AudioUtils.checkMicSupport(mAudioConfiguration, mAudioAec);
    }


    /**
     * 释放Capture
     */
    public void release() {
        // Wake lock and receiver are released first; mWakeLock is then set to null, so screenOn
        // does nothing until init runs again. The flags go back to their initial values.
        screenOff();
        unregisterHeadSetReceiver();
        mWakeLock = null;
        CameraHolder.instance().releaseCamera();
        CameraHolder.instance().release();
        mRenderer.release();
        isCameraOpen = false;
        mAudioAec = false;
        mCaptureAudio = true;
        mCaptureVideo = true;
        mStreamController.release();
    }

    /**
     * 设置普通音频状态
     */
    private void setAudioNormal() {
        // Restores normal audio mode and again routes sound to the speaker only when no wired
        // headset is present.
        AudioManager am = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
        am.setMode(AudioManager.MODE_NORMAL);
        boolean headSetOn = am.isWiredHeadsetOn();
        am.setSpeakerphoneOn(!headSetOn);
    }

    /**
     * Static, so it holds no reference to the controller; it changes only the speakerphone routing
     * when a headset is plugged in or pulled out.
     */
    private static class HeadSetBroadcast extends BroadcastReceiver {
        public HeadSetBroadcast() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
                boolean headSetOn = false;
                // A missing or unknown state reads as 2 and leaves headSetOn false; so only state
                // 1 turns the speaker off, while 0 or any other value turns it on.
                if ((intent.getIntExtra("state", 2) == 0)) {
                    headSetOn = false;
                } else if ((intent.getIntExtra("state", 2) == 1)) {
                    headSetOn = true;
                }
                AudioManager am = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                am.setSpeakerphoneOn(!headSetOn);
            }
        }
    }
}
