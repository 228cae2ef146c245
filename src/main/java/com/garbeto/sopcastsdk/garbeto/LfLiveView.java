/*
 * Runs a camera preview and pushes it as a live FLV stream. When the surface appears, it opens the
 * camera. On a start request it checks the settings, and finds an upload server over two HTTP
 * calls unless one was already supplied. It then connects and verifies a socket on a background
 * thread and hands that socket to the FLV sender, while the stream controller feeds encoded audio
 * and video through the FLV processor. The single LiveState field gates the async steps: callbacks
 * and workers recheck it and drop their result once it has moved on. Callers run init() before
 * startLive() and release() when done.
 */
package com.garbeto.sopcastsdk.garbeto;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garbeto.sopcastsdk.audio.AudioUtils;
import com.garbeto.sopcastsdk.camera.CameraData;
import com.garbeto.sopcastsdk.camera.CameraHolder;
import com.garbeto.sopcastsdk.camera.CameraListener;
import com.garbeto.sopcastsdk.camera.CameraUtils;
import com.garbeto.sopcastsdk.camera.exception.CameraDisabledException;
import com.garbeto.sopcastsdk.camera.exception.CameraHardwareException;
import com.garbeto.sopcastsdk.camera.exception.CameraNotSupportException;
import com.garbeto.sopcastsdk.camera.exception.NoCameraException;
import com.garbeto.sopcastsdk.configuration.AudioConfiguration;
import com.garbeto.sopcastsdk.configuration.CameraConfiguration;
import com.garbeto.sopcastsdk.configuration.VideoConfiguration;
import com.garbeto.sopcastsdk.controller.StreamController;
import com.garbeto.sopcastsdk.controller.audio.NormalAudioController;
import com.garbeto.sopcastsdk.controller.video.CameraVideoController;
import com.garbeto.sopcastsdk.effect.video.color.BeautyEffect;
import com.garbeto.sopcastsdk.effect.video.color.ColorEffect;
import com.garbeto.sopcastsdk.effect.video.color.NullEffect;
import com.garbeto.sopcastsdk.effect.video.image.AnimatedEffect;
import com.garbeto.sopcastsdk.garbeto.entity.StreamInfo;
import com.garbeto.sopcastsdk.garbeto.entity.UploadServerInfo;
import com.garbeto.sopcastsdk.garbeto.entity.UploadServerResponse;
import com.garbeto.sopcastsdk.garbeto.entity.UploadTimelyInfo;
import com.garbeto.sopcastsdk.garbeto.entity.UploadUrlInfo;
import com.garbeto.sopcastsdk.garbeto.processor.LfFlvProcessor;
import com.garbeto.sopcastsdk.garbeto.report.StreamErrorReporter;
import com.garbeto.sopcastsdk.garbeto.report.StreamReporter;
import com.garbeto.sopcastsdk.garbeto.sender.LfFlvSender;
import com.garbeto.sopcastsdk.garbeto.sender.LfSenderListener;
import com.garbeto.sopcastsdk.garbeto.utils.FastJsonTools;
import com.garbeto.sopcastsdk.garbeto.utils.LfCommonUtils;
import com.garbeto.sopcastsdk.garbeto.utils.LfConnectionUtils;
import com.garbeto.sopcastsdk.media.MediaUtil;
import com.garbeto.sopcastsdk.ui.RenderCameraView;
import com.garbeto.sopcastsdk.ui.RenderSurfaceView;
import com.garbeto.sopcastsdk.utils.SopCastLog;
import com.garbeto.sopcastsdk.utils.WeakHandler;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends the render camera view, so one object owns preview, colour effects and streaming. It
 * implements LfSenderListener so the sender can report a closed socket or request a new video
 * bitrate.
 */
public class LfLiveView extends RenderCameraView implements LfSenderListener {

    /**
     * Used both as the log tag and as the wake lock tag in init().
     */
    private static final String TAG = "SopCast";
    private Context mContext;
    private OnLiveListener mLiveListener;
    private OnLiveDataUpdate mDataUpdateListener;

    /**
     * Null until init() runs. startLive accepts only PREPARED, and stopLive and failed starts
     * return here. CONNECTING, LIVING and RECONNECTING mark an active session.
     */
    private LiveState mState;
    private StreamInfo mStreamInfo;
    /**
     * Every delayed and posted step goes through this handler. That lets stopLive cancel the
     * periodic, reconnect and background-stop runnables by removing them from it.
     */
    private WeakHandler mHandler = new WeakHandler();

    /**
     * reconnect() gives up once mReconnectTimes reaches this value. The counter is reset after
     * every successful handshake, so only consecutive failures count.
     */
    private static final int MAX_RECONNECT_TIMES = 10;
    /**
     * The host part is swapped for mLapiIp when one is set. The query string is appended in
     * getUploadUrlInfo.
     */
    private static final String GET_UPLOAD_URL = "https://api.live.example/v1/get_upload_url";
    /**
     * Result of the first HTTP call; its upload_url is the target of the second call.
     */
    private UploadUrlInfo mUploadUrlInfo;
    /**
     * Comes from the second HTTP call or from setUploadInfo. It is never cleared, so once set,
     * later startLive calls skip both HTTP calls and connect straight to it.
     */
    private UploadServerInfo mUploadServerInfo;
    private SocketChannel mStreamSocket;
    /**
     * Counts reconnect attempts since the last good handshake. reconnect() raises it by one per
     * attempt, and a handshake success or stopLive sets it back to 0.
     */
    private int mReconnectTimes = 0;
    /**
     * Read when the stream goes live to decide whether countDataUpdateRunnable starts.
     */
    private boolean sendUploadInfoTimely = false;
    /**
     * Records which of mRenderEffect and mNullEffect is currently applied to the renderer.
     */
    private boolean isOpenRender = false;
    private boolean isMute = false;

    /**
     * The effect applied when rendering is on. The setColorEffect override replaces it without
     * applying it.
     */
    private ColorEffect mRenderEffect;
    private ColorEffect mNullEffect;

    private VideoConfiguration mVideoConfiguration;
    private AudioConfiguration mAudioConfiguration;
    private LfFlvSender mLfSender;
    private StreamController mStreamController;


    /**
     * Snapshot from the previous speed tick. uploadSopCastSpeedRunnable subtracts it from the
     * current snapshot.
     */
    private LfFlvSender.StatisticsData mUploadData;
    /**
     * Counts one-second speed ticks, so a speed report is sent on every tenth one.
     */
    private int mTenSec;
    private String mLapiIp;
    private String mLusIp;

    /**
     * Created in init() and held only between screenOn and screenOff. release() drops it, so a
     * later session needs init() again.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Time of the latest socket close. It is sent with speed reports together with isReconnect.
     */
    private Date mReconnectTime;
    private boolean isReconnect;
    /**
     * Previous snapshot for countDataUpdateRunnable. While it is null, a tick only stores a
     * baseline and reports nothing.
     */
    private LfFlvSender.StatisticsData mStatisticsData;
    private long mStartTime;
    /**
     * Single-thread pool for report uploads. Each call site recreates it when it is null or shut
     * down, because release() shuts it down.
     */
    private ExecutorService mReportThreadPool;
    private CameraListener mCameraOpenListener;
    /**
     * Ties the camera's life to the surface: it opens on creation and is fully released on
     * destruction.
     */
    private RenderSurfaceView.SurfaceListener mSurfaceListener = new RenderSurfaceView.SurfaceListener() {
        @Override
        public void onSurfaceCreated() {
            // Opens or reuses the camera on the new texture. Mirroring then follows the lens,
            // mirroring the front camera and not the back one.
            startCameraPreview(getSurfaceTexture());
            CameraData cameraData = CameraHolder.instance().getCameraData();
            if (cameraData != null) {
                if (cameraData.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mirror(true);
                } else {
                    mirror(false);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            // Clearing the flag makes startLive refuse with CAMERA_ERROR until a new surface
            // reopens the camera.
            CameraHolder.instance().stopPreview();
            CameraHolder.instance().releaseCamera();
            isCameraOpen = false;
        }

    };

    private boolean isCameraOpen;

    public LfLiveView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public LfLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public LfLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Builds the fixed pipeline: the video controller draws from this view's renderer, the FLV
     * processor wraps mLfSender, and the stream controller drives both. The processor receives the
     * default configurations here, and the surface listener is attached last.
     */
    private void initView() {
        mVideoConfiguration = VideoConfiguration.createDefault();
        mAudioConfiguration = AudioConfiguration.createDefault();
        CameraVideoController videoController = new CameraVideoController();
        NormalAudioController audioController = new NormalAudioController();
        videoController.setRenderer(getRenderer());
        mStreamController = new StreamController(videoController, audioController);
        mRenderEffect = new BeautyEffect(mContext);
        mNullEffect = new NullEffect(mContext);
        mLfSender = new LfFlvSender();
        LfFlvProcessor flvProcessor = new LfFlvProcessor(mLfSender);
        flvProcessor.onAudioConfiguration(mAudioConfiguration);
        flvProcessor.onVideoConfiguration(mVideoConfiguration);
        mStreamController.setProcessor(flvProcessor);
        setSurfaceListener(mSurfaceListener);
    }

    /**
     * Must run before startLive. It creates the wake lock and report pool and leaves the state at
     * PREPARED, so INIT is only visible during this call.
     */
    public void init() {
        SopCastLog.d(TAG, "Version : 1.0.1");
        SopCastLog.d(TAG, "Branch : garbeto-flv");
        mState = LiveState.INIT;
        PowerManager pManager = (PowerManager) mContext.getSystemService(this.getContext().POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while streaming. ON_AFTER_RELEASE keeps it
        // lit briefly after release.
        mWakeLock = pManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), TAG);
        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }
        mState = LiveState.PREPARED;
    }

    /**
     * Reports the outcome through mCameraOpenListener as a result code: 0 success, 1 not
     * supported, 2 no camera, 3 disabled, 4 hardware error. For example, a NoCameraException
     * yields onOpenFail(2) and skips opening. If the camera is already previewing, only the
     * texture is set and the call counts as success.
     */
    private void startCameraPreview(SurfaceTexture surfaceTexture) {
        int result = 0;
        try {
            CameraUtils.checkCameraService(mContext);
        } catch (CameraDisabledException e) {
            result = 3;
            e.printStackTrace();
        } catch (NoCameraException e) {
            result = 2;
            e.printStackTrace();
        }
        if (result == 0) {
            CameraHolder.State state = CameraHolder.instance().getState();
            CameraHolder.instance().setSurfaceTexture(surfaceTexture);
            // Opens and starts the camera only if it is not already previewing, so a recreated
            // surface reuses a running camera.
            if (state != CameraHolder.State.PREVIEW) {
                try {
                    CameraHolder.instance().openCamera();
                    CameraHolder.instance().startPreview();
                } catch (CameraHardwareException e) {
                    result = 4;
                    e.printStackTrace();
                } catch (CameraNotSupportException e) {
                    result = 1;
                    e.printStackTrace();
                }
            }
        }
        if (result == 0) {
            changeFocusModeUI();
            if (mCameraOpenListener != null) {
                // Listener callbacks are posted through the handler rather than called from the
                // surface callback directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCameraOpenListener.onOpenSuccess();
                    }
                });
            }
            isCameraOpen = true;
        } else {
            if (mCameraOpenListener != null) {
                final int outResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCameraOpenListener.onOpenFail(outResult);
                    }
                });
            }
        }
    }

    public void setLapiIp(String lapiIp) {
        this.mLapiIp = lapiIp;
    }

    public void setLusIp(String lusIp) {
        this.mLusIp = lusIp;
    }

    public void setUploadInfo(UploadServerInfo uploadServerInfo) {
        this.mUploadServerInfo = uploadServerInfo;
    }

    public void setLiveListener(OnLiveListener liveListener) {
        this.mLiveListener = liveListener;
    }

    public void setLiveDataUpdateListener(OnLiveDataUpdate dataUpdateListener) {
        this.mDataUpdateListener = dataUpdateListener;
    }

    public void setStreamInfo(StreamInfo streamInfo) {
        this.mStreamInfo = streamInfo;
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.mVideoConfiguration = videoConfiguration;
        mStreamController.setVideoConfiguration(videoConfiguration);
    }

    public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
        this.mAudioConfiguration = audioConfiguration;
        mStreamController.setAudioConfiguration(audioConfiguration);
    }

    public void setCameraConfiguration(CameraConfiguration cameraConfiguration) {
        CameraHolder.instance().setConfiguration(cameraConfiguration);
    }

    /**
     * When a session is active, the timer is restarted at once. Removing the runnable first keeps
     * two copies from running. When idle, only the flag is stored for startSopCastThread to read.
     */
    public void openTimelyUpdateInfo(boolean isOpenTimely) {
        this.sendUploadInfoTimely = isOpenTimely;
        if (mState == LiveState.LIVING || mState == LiveState.RECONNECTING) {
            if (sendUploadInfoTimely) {
                mHandler.removeCallbacks(countDataUpdateRunnable);
                mHandler.postDelayed(countDataUpdateRunnable, 1000);
            } else {
                mHandler.removeCallbacks(countDataUpdateRunnable);
            }
        }
    }

    public boolean getRenderState() {
        return isOpenRender;
    }

    /**
     * Does nothing when the state is unchanged. It calls super.setColorEffect because this class
     * overrides setColorEffect to only store the effect.
     */
    public void openRender(boolean isOpenRender) {
        if (this.isOpenRender != isOpenRender) {
            this.isOpenRender = isOpenRender;
            if (isOpenRender) {
                super.setColorEffect(mRenderEffect);
            } else {
                super.setColorEffect(mNullEffect);
            }
        }
    }

    /**
     * Toggles rendering and returns the new state: true means the beauty effect is applied.
     */
    public boolean switchRender() {
        if (isOpenRender) {
            openRender(false);
        } else {
            openRender(true);
        }
        return isOpenRender;
    }

    public void switchFocusMode() {
        CameraHolder.instance().switchFocusMode();
        changeFocusModeUI();
    }

    /**
     * CameraHolder.switchCamera returns whether preview is running after the switch. Only then are
     * the focus UI, the listener and mirroring updated; onCameraChange is called directly, not
     * posted.
     */
    public void switchCamera() {
        boolean isPreview = CameraHolder.instance().switchCamera();
        if (isPreview) {
            changeFocusModeUI();
            if (mCameraOpenListener != null) {
                mCameraOpenListener.onCameraChange();
            }
            CameraData cameraData = CameraHolder.instance().getCameraData();
            if (cameraData != null) {
                if (cameraData.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mirror(true);
                } else {
                    mirror(false);
                }
            }
        }
    }

    public CameraData getCameraData() {
        return CameraHolder.instance().getCameraData();
    }

    public void switchTorch() {
        CameraHolder.instance().switchLight();
    }

    /**
     * The flag is kept here and the new value is handed to the stream controller. Two calls return
     * to the starting state.
     */
    public void switchMute() {
        isMute = !isMute;
        SopCastLog.d(TAG, "Audio mute: " + isMute);
        mStreamController.mute(isMute);

    }

    public int getSessionId() {
        return mStreamController.getSessionId();
    }

    private boolean isCameraOpen() {
        return isCameraOpen;
    }

    /**
     * Only stores the effect. If rendering is already on, openRender(true) is a no-op, so the new
     * effect appears after rendering is switched off and on again, for example by calling
     * switchRender twice.
     */
    @Override
    public void setColorEffect(ColorEffect colorEffect) {
        mRenderEffect = colorEffect;
    }

    @Override
    public void setAnimatedEffect(AnimatedEffect animatedEffect) {
        super.setAnimatedEffect(animatedEffect);
    }

    @Override
    public void mirror(boolean mirror) {
        super.mirror(mirror);
    }

    public void setVideoBps(int bps) {
        mStreamController.setVideoBps(bps);
    }

    /**
     * Runs checks in a fixed order: state, AEC, camera, stream info, video codec, audio codec,
     * microphone. The first failure calls onStartError and returns without changing state. On
     * success it takes the wake lock and enters CONNECTING. It then either connects to a preset
     * upload server or starts the two-step HTTP lookup.
     */
    public void startLive() {
        if (mState != LiveState.PREPARED) {
            SopCastLog.w(TAG, "Can not start living, because it has not initialized");
            if (mLiveListener != null) {
                mLiveListener.onStartError(StartError.STATE_ERROR);
            }
            return;
        } else if (!checkAec()) {
            SopCastLog.w(TAG, "Can not start living, because the audio aec setting doesn't support");
            if (mLiveListener != null) {
                mLiveListener.onStartError(StartError.AUDIO_AEC_ERROR);
            }
            return;
        } else if (!isCameraOpen()) {
            SopCastLog.w(TAG, "Can not start living, because the camera have not open");
            if (mLiveListener != null) {
                mLiveListener.onStartError(StartError.CAMERA_ERROR);
            }
            return;
        } else if (!checkStreamInfo()) {
            SopCastLog.w(TAG, "Can not start living, because stream info error");
            if (mLiveListener != null) {
                mLiveListener.onStartError(StartError.STREAM_INFO_ERROR);
            }
            return;
        } else {
            MediaCodecInfo videoCodecInfo = MediaUtil.selectCodec(mVideoConfiguration.mime);
            if (videoCodecInfo == null) {
                SopCastLog.w(TAG, "Can not start living, because the device don't support the video type");
                if (mLiveListener != null) {
                    mLiveListener.onStartError(StartError.VIDEO_TYPE_ERROR);
                }
                return;
            } else {
                MediaCodecInfo audioCodecInfo = MediaUtil.selectCodec(mAudioConfiguration.mime);
                if (audioCodecInfo == null) {
                    SopCastLog.w(TAG, "Can not start living, because the device don't support the audio type");
                    if (mLiveListener != null) {
                        mLiveListener.onStartError(StartError.AUDIO_TYPE_ERROR);
                    }
                    return;
                } else {
                    if (AudioUtils.checkMicSupport(mAudioConfiguration)) {
                        SopCastLog.d(TAG, "Start Living");
                        screenOn();
                        // The state must be CONNECTING before any async work starts, because every
                        // callback and socket step compares against it.
                        mState = LiveState.CONNECTING;
                        if (mLiveListener != null) {
                            mLiveListener.onConnecting();
                        }
                        isReconnect = false;
                        if (mUploadServerInfo != null) {
                            // Connecting blocks on the network, so it runs on a fresh thread;
                            // success is posted back through the handler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    connectStreamServer();
                                }
                            }).start();
                        } else {
                            getUploadUrlInfo();
                        }
                    } else {
                        SopCastLog.w(TAG, "Can not start living, because can not record the audio");
                        if (mLiveListener != null) {
                            mLiveListener.onStartError(StartError.AUDIO_ERROR);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * AEC is accepted only for mono audio at 8000 or 16000 Hz. For example, aec with 44100 Hz or
     * two channels fails, while aec off always passes.
     */
    private boolean checkAec() {
        return !mAudioConfiguration.aec || ((mAudioConfiguration.frequency == 8000 || mAudioConfiguration.frequency == 16000) && (mAudioConfiguration.channelCount == 1));
    }

    /**
     * Needs a non-empty app id and token, plus either a stream id or an alias.
     */
    private boolean checkStreamInfo() {
        if (mStreamInfo != null && !TextUtils.isEmpty(mStreamInfo.getAppId())
                && !TextUtils.isEmpty(mStreamInfo.getToken())
                && (!(TextUtils.isEmpty(mStreamInfo.getStreamId())) || !TextUtils.isEmpty(mStreamInfo.getAlias()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the lookup query, for example app_id=a&stream_id=s&upload_token=t, with each value
     * passed through Uri.encode. The stream id takes precedence over the alias when both are set.
     * The request is enqueued, so the result arrives in mUploadUrlCallBack on an OkHttp thread.
     */
    private void getUploadUrlInfo() {
        String appIdKey = String.format("app_id=%s", Uri.encode(mStreamInfo.getAppId()));
        String streamIdKey = "";
        if (!TextUtils.isEmpty(mStreamInfo.getStreamId())) {
            streamIdKey = String.format("stream_id=%s", Uri.encode(mStreamInfo.getStreamId()));
        } else {
            streamIdKey = String.format("alias=%s", Uri.encode(mStreamInfo.getAlias()));
        }
        String uploadTokenKey = String.format("upload_token=%s", Uri.encode(mStreamInfo.getToken()));
        String url = GET_UPLOAD_URL + "?" + String.format("%1s&%2s&%3s", appIdKey, streamIdKey, uploadTokenKey);
        if (!TextUtils.isEmpty(mLapiIp)) {
            url = url.replace("api.live.example", mLapiIp);
        }
        // The upload token is masked so it does not end up in the log
        SopCastLog.d(TAG, "Get upload url: " + url.replace(uploadTokenKey, "upload_token=***"));
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(mUploadUrlCallBack);
    }

    /**
     * Second lookup step: requests upload_url from the first response, with its host swapped for
     * mLusIp when set. The result goes to mUploadServerCallBack.
     */
    private void getUploadServerInfo() {
        String url = mUploadUrlInfo.upload_url;
        if (!TextUtils.isEmpty(mLusIp)) {
            url = url.replace("upload.live.example", mLusIp);
        }
        SopCastLog.d(TAG, "Upload url: " + url);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(mUploadServerCallBack);
    }

    /**
     * Handles the first lookup. If the state has left CONNECTING, for instance because stopLive
     * ran during the request, the result is dropped. A non-zero error_code or an empty upload_url
     * reports error code 202 and fails the start; success posts the second request.
     */
    private Callback mUploadUrlCallBack = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
            if (mState != LiveState.CONNECTING) {
                SopCastLog.d(TAG, "Fail to get upload url info, but not in connecting state.");
                return;
            } else {
                SopCastLog.d(TAG, "Exception happened in getting upload url info.");
                mainProcessStartFailed(StartError.GET_UPLOAD_URL_FAIL);
            }
        }

        @Override
        public void onResponse(Response response) throws IOException {
            if (mState != LiveState.CONNECTING) {
                SopCastLog.d(TAG, "Upload url info back, but not in connecting state.");
                // Closing the unread body releases the connection back to OkHttp.
                response.body().close();
                return;
            } else {
                if (response.isSuccessful()) {
                    final String res = response.body().string();
                    final UploadUrlInfo uploadUrlInfo = FastJsonTools.deserialize(res,
                            UploadUrlInfo.class);
                    if (uploadUrlInfo.error_code != 0 || TextUtils.isEmpty(uploadUrlInfo.upload_url)) {
                        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                            mReportThreadPool = Executors.newFixedThreadPool(1);
                        }
                        mReportThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (mStreamInfo != null) {
                                    StreamErrorReporter.reportError(mContext, mStreamInfo,
                                            "202", "获取流媒体信息失败");
                                }
                            }
                        });
                        SopCastLog.w(TAG, "Fail to get upload url info!");
                        SopCastLog.w(TAG, "Error code: " + uploadUrlInfo.error_code);
                        mainProcessStartFailed(StartError.GET_UPLOAD_URL_FAIL);
                        return;
                    } else {
                        // Stored before posting, because getUploadServerInfo reads the URL from
                        // this field.
                        mUploadUrlInfo = uploadUrlInfo;
                        SopCastLog.d(TAG, "success to get upload url info!");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getUploadServerInfo();
                            }
                        });
                    }
                } else {
                    SopCastLog.w(TAG, "Exception happened in getting upload url info.");
                    response.body().close();
                    mainProcessStartFailed(StartError.GET_UPLOAD_URL_FAIL);
                    return;
                }
            }
        }
    };

    /**
     * Handles the second lookup. A response without params reports code 202 and fails with
     * GET_UPLOAD_SERVER_FAIL. Otherwise the server info is stored and the socket connect starts on
     * a new thread. Results arriving after the state left CONNECTING are dropped.
     */
    private Callback mUploadServerCallBack = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
            if (mState != LiveState.CONNECTING) {
                SopCastLog.d(TAG, "Fail to get upload server info, but not in connecting state.");
                return;
            } else {
                SopCastLog.d(TAG, "Exception happened in getting upload url info.");
                mainProcessStartFailed(StartError.GET_UPLOAD_SERVER_FAIL);
            }
        }

        @Override
        public void onResponse(Response response) throws IOException {
            if (mState != LiveState.CONNECTING) {
                SopCastLog.d(TAG, "Upload server info back, but not in connecting state.");
                response.body().close();
                return;
            } else {
                if (response.isSuccessful()) {
                    final String res = response.body().string();
                    UploadServerResponse uploadServerResponse = FastJsonTools.deserialize(res,
                            UploadServerResponse.class);
                    final UploadServerInfo uploadServerInfo = uploadServerResponse.params;
                    if (uploadServerInfo != null) {
                        mUploadServerInfo = uploadServerInfo;
                        SopCastLog.d(TAG, "success to get upload server info!");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                connectStreamServer();
                            }
                        }).start();
                    } else {
                        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                            mReportThreadPool = Executors.newFixedThreadPool(1);
                        }
                        mReportThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (mStreamInfo != null) {
                                    StreamErrorReporter.reportError(mContext, mStreamInfo,
                                            "202", "获取流媒体信息失败");
                                }
                            }
                        });
                        SopCastLog.w(TAG, "Fail to get upload server info!");
                        mainProcessStartFailed(StartError.GET_UPLOAD_SERVER_FAIL);
                        return;
                    }
                } else {
                    SopCastLog.w(TAG, "Exception happened in getting upload url info.");
                    response.body().close();
                    mainProcessStartFailed(StartError.GET_UPLOAD_SERVER_FAIL);
                    return;
                }
            }
        }
    };

    /**
     * Called from network and worker threads. It posts the failure so listener callbacks and state
     * changes happen through the handler.
     */
    private void mainProcessStartFailed(final StartError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                processStartFailed(error);
            }
        });
    }

    /**
     * Releases the wake lock and returns to PREPARED so startLive can be retried, then notifies
     * the listener.
     */
    private void processStartFailed(StartError error) {
        screenOff();
        mState = LiveState.PREPARED;
        if (mLiveListener != null) {
            mLiveListener.onStartError(error);
        }
    }


    /**
     * Connects, then verifies, rechecking the state after each blocking step. If the session was
     * stopped meanwhile, the socket is closed and nothing is reported. A failed connect reports
     * code 203, a failed verification code 204, and a success resets the retry counter and posts
     * startSopCastThread.
     */
    private void connectStreamServer() {
        SopCastLog.d(TAG, "hand shake begin!");
        mStreamSocket = LfConnectionUtils.getConnectedSocket(mUploadServerInfo);
        if (mState != LiveState.CONNECTING) {
            clearStreamSocket();
            return;
        } else {
            if (mStreamSocket == null) {
                if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                    mReportThreadPool = Executors.newFixedThreadPool(1);
                }
                mReportThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mStreamInfo != null) {
                            StreamErrorReporter.reportError(mContext, mStreamInfo,
                                    "203", "连接socket失败");
                        }
                    }
                });
                SopCastLog.d(TAG, "hand shake fail!");
                mainProcessStartFailed(StartError.SOCKET_CONNECTION_ERROR);
                return;
            } else {
                // Verification returns a socket on success or null on failure, and replaces the
                // field either way.
                mStreamSocket = LfConnectionUtils.verifySocket(mStreamSocket, mStreamInfo, mUploadServerInfo);
                if (mState != LiveState.CONNECTING) {
                    clearStreamSocket();
                    return;
                } else if (mStreamSocket != null) {
                    mReconnectTimes = 0;
                    SopCastLog.d(TAG, "hand shake success!");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startSopCastThread();
                        }
                    });
                } else {
                    SopCastLog.w(TAG, "hand shake fail!");
                    mainProcessStartFailed(StartError.SOCKET_VERIFICATION_ERROR);
                    if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                        mReportThreadPool = Executors.newFixedThreadPool(1);
                    }
                    mReportThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mStreamInfo != null) {
                                StreamErrorReporter.reportError(mContext, mStreamInfo,
                                        "204", "验证服务器失败");
                            }
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Closes only a connected socket, and nulls the field only after a successful close.
     */
    private void clearStreamSocket() {
        if (mStreamSocket != null && mStreamSocket.isConnected()) {
            try {
                mStreamSocket.close();
                mStreamSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last state gate before streaming. It wires the socket, the stream id parsed from the server
     * info and the video settings into the sender. It then starts the controller and schedules the
     * start report at 3 s, speed ticks every second and, if enabled, timely data updates.
     */
    private void startSopCastThread() {
        if (mState != LiveState.CONNECTING) {
            clearStreamSocket();
            return;
        }
        if (mLiveListener != null) {
            mLiveListener.onLiving();
        }
        // onLiving fires before the state becomes LIVING, so a listener reading the state inside
        // that callback still sees CONNECTING.
        mState = LiveState.LIVING;
        mLfSender.setSocket(mStreamSocket);
        mLfSender.setStreamId(Integer.parseInt(mUploadServerInfo.stream_id));
        mLfSender.setVideoConfiguration(mVideoConfiguration);
        mLfSender.setSenderListener(this);

        chooseVoiceMode();

        SopCastLog.d(TAG, "Upload data begin");
        // The start report runs 3 s after going live. stopLive removes it if the session ends
        // first.
        mHandler.postDelayed(uploadSopCastStartRunnable, 3000);
        mStreamController.start();
        // Baseline for the first speed tick, so its difference covers only that first second.
        mUploadData = mLfSender.getStatisticsData();
        mHandler.postDelayed(uploadSopCastSpeedRunnable, 1000);
        mStartTime = System.currentTimeMillis();
        if (sendUploadInfoTimely) {
            mHandler.postDelayed(countDataUpdateRunnable, 1000);
        }
    }

    /**
     * Sends the one-off start report on the report pool, and skips it if the session is no longer
     * active.
     */
    private Runnable uploadSopCastStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != LiveState.LIVING && mState != LiveState.RECONNECTING) {
                return;
            }
            if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                mReportThreadPool = Executors.newFixedThreadPool(1);
            }
            mReportThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    StreamReporter.FlvStartSopcast(mContext, mStreamInfo);
                }
            });
        }
    };

    /**
     * With AEC the audio manager switches to communication mode with the speaker on; otherwise it
     * uses normal mode with the speaker off. setAudioNormal restores the latter on stop and
     * release.
     */
    private void chooseVoiceMode() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(
                Context.AUDIO_SERVICE);
        if (mAudioConfiguration.aec) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * The isHeld checks keep acquire and release paired, because a wake lock is reference-counted
     * by default.
     */
    private void screenOn() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void screenOff() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Sender callback. It reposts the close so reconnect state changes go through the handler.
     */
    @Override
    public void onSocketClose() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onUiSocketClosed();
            }
        });
    }

    /**
     * The sender asks for a new video bitrate, which is passed to the stream controller.
     */
    @Override
    public void onChangeBps(int bps) {
        setVideoBps(bps);
    }

    /**
     * Stops encoding, tells the listener, marks the session as reconnected for later speed
     * reports, records the time and begins the retry loop.
     */
    private void onUiSocketClosed() {
        SopCastLog.d(TAG, "Socket closed");
        mStreamController.stop();
        if (mLiveListener != null) {
            mLiveListener.onReconnecting();
        }
        isReconnect = true;
        mReconnectTime = new Date();
        reconnect();
    }

    /**
     * Each call is one step of the retry loop. It enters RECONNECTING and either stops or
     * schedules another attempt 3 s later. A failed attempt posts back here, so the counter climbs
     * 1, 2 and so on up to 10. At 10 it stops with DISCONNECT and reports code 205. A successful
     * attempt resets the counter.
     */
    private void reconnect() {
        if (mState != LiveState.LIVING && mState != LiveState.RECONNECTING) {
            clearStreamSocket();
            SopCastLog.d(TAG, "do not reconnect, because have stop before");
            return;
        } else {
            mState = LiveState.RECONNECTING;
            boolean isNetConnected = LfCommonUtils.isNetworkConnected(getContext());
            // The network check happens only when the counter is exactly 3. So with no network,
            // the stream stops with NETWORK_OFF on the fourth call instead of retrying until 10.
            if (!isNetConnected && (mReconnectTimes == 3)) {
                SopCastLog.d(TAG, "network off");
                stopLive();
                mReconnectTimes = 0;
                if (mLiveListener != null) {
                    mLiveListener.onStop(StopCase.NETWORK_OFF);
                }
                return;
            } else {
                SopCastLog.d(TAG, "reconnect " + mReconnectTimes + " time");
                if (mReconnectTimes >= MAX_RECONNECT_TIMES) {
                    stopLive();
                    mReconnectTimes = 0;
                    if (mLiveListener != null) {
                        mLiveListener.onStop(StopCase.DISCONNECT);
                    }
                    if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                        mReportThreadPool = Executors.newFixedThreadPool(1);
                    }
                    mReportThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mStreamInfo != null) {
                                StreamErrorReporter.reportError(mContext, mStreamInfo,
                                        "205", "重新连接服务器超时");
                            }
                        }
                    });
                    return;
                } else {
                    ++mReconnectTimes;
                    // The old socket is closed before the next attempt replaces the field.
                    clearStreamSocket();

                    mHandler.postDelayed(reconnectStreamServerRunable, 3000);
                }
            }
        }
    }

    /**
     * Causes passed to onStop. DISCONNECT follows too many retries, NETWORK_OFF a lost network and
     * BACKGROUND_KILL the pause timeout. A stop the caller requests does not call onStop.
     */
    public enum StopCase {
        DISCONNECT,
        NETWORK_OFF,
        BACKGROUND_KILL
    }


    /**
     * Does nothing when already PREPARED, so repeated calls are harmless. Setting PREPARED first
     * makes pending HTTP callbacks and socket workers drop their results. The scheduled runnables
     * are removed so none fire afterwards, and the tick counter and retry counter are reset.
     */
    public void stopLive() {
        if (mState == LiveState.PREPARED) {
            SopCastLog.d(TAG, "have stop before, so needn't stop this time.");
            return;
        } else {
            SopCastLog.d(TAG, "stop living");
            mState = LiveState.PREPARED;
            mHandler.removeCallbacks(reconnectStreamServerRunable);
            mHandler.removeCallbacks(countDataUpdateRunnable);
            mHandler.removeCallbacks(backgroundStopSopCast);
            mHandler.removeCallbacks(uploadSopCastSpeedRunnable);
            mHandler.removeCallbacks(uploadSopCastStartRunnable);
            mHandler.removeCallbacks(null);
            mTenSec = 0;
            mReconnectTimes = 0;
            mStreamController.stop();
            screenOff();
            setAudioNormal();
        }
    }

    /**
     * Fires 180 s after pauseLive unless resumeLive cancels it first. It stops the session only if
     * it is still active.
     */
    private Runnable backgroundStopSopCast = new Runnable() {
        @Override
        public void run() {
            if (mState == LiveState.CONNECTING || mState == LiveState.RECONNECTING || mState == LiveState
                    .LIVING) {
                SopCastLog.d(TAG, "Background stop Live");
                stopLive();
                if (mLiveListener != null) {
                    mLiveListener.onStop(StopCase.BACKGROUND_KILL);
                }
            }
        }
    };

    /**
     * Pauses the controller and arms the background stop. The delay 3 * 60 * 1000 equals 180000
     * ms.
     */
    public void pauseLive() {
        if (mState == LiveState.CONNECTING || mState == LiveState.RECONNECTING || mState == LiveState
                .LIVING) {
            SopCastLog.d(TAG, "Pause Live");
            mStreamController.pause();
            mHandler.postDelayed(backgroundStopSopCast, 3 * 60 * 1000);
        }
    }

    /**
     * Resumes the controller and cancels the pending background stop.
     */
    public void resumeLive() {
        if (mState == LiveState.CONNECTING || mState == LiveState.RECONNECTING || mState == LiveState
                .LIVING) {
            SopCastLog.d(TAG, "Resume Live");
            mStreamController.resume();
            mHandler.removeCallbacks(backgroundStopSopCast);
        }
    }

    /**
     * Posted by reconnect(). It moves the blocking handshake onto a new thread.
     */
    private Runnable reconnectStreamServerRunable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reconnectStreamServer();
                }
            }).start();
        }
    };

    /**
     * Connect and verify in one call, using the stored stream and server info. Success resets the
     * counter and posts reLiving. Failure posts reconnect, which either counts another attempt or
     * gives up. A result arriving after the state left RECONNECTING is discarded.
     */
    private void reconnectStreamServer() {
        SopCastLog.d(TAG, "hand shake begin!");
        mStreamSocket = LfConnectionUtils.getVerifiedSocket(mStreamInfo, mUploadServerInfo);
        if (mState != LiveState.RECONNECTING) {
            clearStreamSocket();
            return;
        } else {
            if (mStreamSocket != null) {
                mReconnectTimes = 0;
                SopCastLog.d(TAG, "hand shake success!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reLiving();
                    }
                });
            } else {
                SopCastLog.w(TAG, "hand shake fail!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reconnect();
                    }
                });
            }
        }
    }

    /**
     * Reattaches the new socket and restarts the controller. The speed runnable kept running
     * through RECONNECTING, so it is not rescheduled here. onReLiving fires while the state is
     * still RECONNECTING.
     */
    private void reLiving() {
        if (mState != LiveState.RECONNECTING) {
            clearStreamSocket();
            return;
        } else {
            SopCastLog.d(TAG, "Live again!");
            if (mLiveListener != null) {
                mLiveListener.onReLiving();
            }
            mLfSender.setSocket(mStreamSocket);
            mLfSender.setVideoConfiguration(mVideoConfiguration);
            mLfSender.setSenderListener(this);
            mStreamController.start();
            mState = LiveState.LIVING;
        }
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraOpenListener = cameraListener;
    }

    /**
     * Tears down the camera, audio mode, report pool and controller, and drops the wake lock and
     * host overrides. mState is left as it is.
     */
    public void release() {
        screenOff();
        mWakeLock = null;
        mLapiIp = null;
        mLusIp = null;
        CameraHolder.instance().releaseCamera();
        CameraHolder.instance().release();
        isCameraOpen = false;
        setAudioNormal();
        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
        mStreamController.release();
    }

    /**
     * Puts the audio manager back to normal mode with the speaker off, undoing chooseVoiceMode.
     */
    private void setAudioNormal() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Runs every second while timely updates are on, until stopLive or openTimelyUpdateInfo(false)
     * removes it. It does not check the state itself. The per-tick value is the difference in
     * upLoadFlowSize between snapshots, for example 245000 minus 120000 gives 125000. The first
     * tick only stores a baseline.
     */
    private Runnable countDataUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStatisticsData != null) {
                CameraData cameraData = CameraHolder.instance().getCameraData();
                LfFlvSender.StatisticsData statisticsData = mLfSender.getStatisticsData();
                // Without camera data no update is sent, but the baseline below still advances so
                // the next difference spans one second.
                if (cameraData != null) {
                    int kbps = statisticsData.upLoadFlowSize - mStatisticsData.upLoadFlowSize;
                    int flowSize = statisticsData.upLoadFlowSize;
                    int giveUpCount = statisticsData.uploadGiveUpCount;
                    // The cast happens before the division, so 65400 ms elapsed gives 65 seconds.
                    int crtTime = (int) (System.currentTimeMillis() - mStartTime) / 1000;
                    int streamId = Integer.parseInt(mUploadServerInfo.stream_id);
                    int sendList = statisticsData.upLoadSendList;
                    String address = mUploadServerInfo.uploader_ip + ":" + mUploadServerInfo.uploader_port;
                    int dropLevel = statisticsData.dropLevel;
                    long bufferTime = statisticsData.bufferTime;

                    UploadTimelyInfo uploadTimelyInfo = new UploadTimelyInfo();
                    uploadTimelyInfo.address = address;
                    uploadTimelyInfo.fps = mVideoConfiguration.fps;
                    uploadTimelyInfo.cameraHeight = cameraData.cameraHeight;
                    uploadTimelyInfo.cameraWidth = cameraData.cameraWidth;
                    uploadTimelyInfo.kbps = kbps;
                    uploadTimelyInfo.uploadkBps = LfCommonUtils.formatUpflowKBPS(kbps);
                    uploadTimelyInfo.uploadkbps = LfCommonUtils.formatUpflowKbps(kbps);
                    uploadTimelyInfo.giveUpCount = giveUpCount;
                    uploadTimelyInfo.liveTime = LfCommonUtils.formatTimePiece(crtTime);
                    uploadTimelyInfo.totalSize = LfCommonUtils.formatUpflow(flowSize);
                    uploadTimelyInfo.streamId = streamId;
                    uploadTimelyInfo.sendList = sendList;
                    uploadTimelyInfo.dropLevel = dropLevel;
                    uploadTimelyInfo.bufferTime = bufferTime;
                    uploadTimelyInfo.audioCount = statisticsData.audioCount;
                    uploadTimelyInfo.keyFrameCount = statisticsData.keyFrameCount;
                    uploadTimelyInfo.interFrameCount = statisticsData.interFrameCount;
                    if (mDataUpdateListener != null) {
                        mDataUpdateListener.onDataUpdate(uploadTimelyInfo);
                    }
                }
                mStatisticsData = statisticsData;
                mHandler.postDelayed(countDataUpdateRunnable, 1000);
            } else {
                mStatisticsData = mLfSender.getStatisticsData();
                mHandler.postDelayed(countDataUpdateRunnable, 1000);
                SopCastLog.d(TAG, "mStatisticsData is NULL, retry");
            }
        }
    };

    /**
     * Runs every second while LIVING or RECONNECTING. Every tenth tick it sends a speed report.
     * The baseline advances every tick, so the reported difference spans the last second, not ten.
     * Returning early skips the repost and ends the loop.
     */
    private Runnable uploadSopCastSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != LiveState.LIVING && mState != LiveState.RECONNECTING) {
                return;
            }
            LfFlvSender.StatisticsData statisticsData = mLfSender.getStatisticsData();
            if (statisticsData == null || mUploadData == null || mStreamInfo == null) {
                return;
            }
            mTenSec++;
            if (mTenSec >= 10) {
                mTenSec = 0;
                final int kbps = statisticsData.upLoadFlowSize - mUploadData.upLoadFlowSize;
                final int sendlist = statisticsData.upLoadSendList;
                SopCastLog.d(TAG, "Upload kbps:" + kbps);
                if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                    mReportThreadPool = Executors.newFixedThreadPool(1);
                }
                mReportThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        StreamReporter.FlvSpeedSopcast(mContext, mStreamInfo, kbps, isReconnect,
                                mReconnectTime, sendlist);
                    }
                });
            }
            mUploadData = statisticsData;
            mHandler.postDelayed(uploadSopCastSpeedRunnable, 1000);
        }
    };

    /**
     * Normal flow: INIT, PREPARED, CONNECTING, LIVING, then LIVING and RECONNECTING alternate
     * until a stop or failed start returns to PREPARED.
     */
    public enum LiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    /**
     * The first seven come from the synchronous checks in startLive. The last four come from the
     * async lookup and socket steps through processStartFailed.
     */
    public enum StartError {
        CAMERA_ERROR,
        AUDIO_ERROR,
        STATE_ERROR,
        STREAM_INFO_ERROR,
        VIDEO_TYPE_ERROR,
        AUDIO_TYPE_ERROR,
        AUDIO_AEC_ERROR,
        GET_UPLOAD_URL_FAIL,
        GET_UPLOAD_SERVER_FAIL,
        SOCKET_CONNECTION_ERROR,
        SOCKET_VERIFICATION_ERROR
    }

    /**
     * onStartError for the synchronous checks and onConnecting are called on the caller's thread.
     * Failures from async steps and socket closes arrive through the handler.
     */
    public interface OnLiveListener {
        void onConnecting();

        void onStartError(StartError error);

        void onLiving();

        void onReLiving();

        void onReconnecting();

        void onStop(StopCase stopCase);
    }

    /**
     * Called about once a second with an UploadTimelyInfo while timely updates are on and camera
     * data is available.
     */
    public interface OnLiveDataUpdate {
        void onDataUpdate(UploadTimelyInfo uploadTimelyInfo);
    }
}
