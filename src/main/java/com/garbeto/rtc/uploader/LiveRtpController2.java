/*
 * Runs the broadcaster side of an RTP live upload: it sets up the inherited capture and encoding
 * model, drives an LFLiveEngineAdapter, and tracks progress in a LiveState machine that moves from
 * PREPARED to CONNECTING to LIVING, returns to PREPARED on stop, and drops to INIT on release.
 * There are two start paths. startLive runs checks, engine init and engine start in one call,
 * while advancedInit followed by advancedStartLive splits them so upload params can be applied in
 * between. Engine events arrive through mLiveCallback, and listener calls and timers are posted to
 * a main-looper WeakHandler. Once live, a remote config response rewrites the shared static
 * LiveRtpConstant values, and encoder and global telemetry are posted as JSON from a single-thread
 * pool.
 */
package com.garbeto.rtc.uploader;

import android.content.Context;
import android.net.Proxy;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtpmediasdk.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播端控制类
 */
public class LiveRtpController2 extends BaseCommentModel {
    /**
     * String.format fills the three positional placeholders in reportGlobalInfo; the JSON answer
     * from this endpoint may override LiveRtpConstant bitrate, fps and MTU values.
     */
    private static final String LOG_CONTROL_URL ="https://logcontrol.example/log_control/v1/request_log_level/client?" +
            "stream_id=%1$s&alias=%2$s&client_type=uploader&device_id=%3$s&os_platform=android";

    /**
     * Both collector URLs hold the same endpoint. onVideoEstimate posts encoder-parameter events
     * here, and reportGlobalInfo posts the global-config event to the next one.
     */
    private static final String ENCODER_POST_URL = "https://collector.example/v1/log/sdk/event/collect";
    private static final String GLOBALINFO_POST_URL = "https://collector.example/v1/log/sdk/event/collect";

    /**
     * Constructors start the state at PREPARED, startLive and advancedInit move it to CONNECTING,
     * startSopCast and advancedStartLive move it to LIVING, stopLive returns it to PREPARED, and
     * releaseLive sets INIT.
     */
    private enum LiveState {
        INIT,//初始化状态，不可以开播
        PREPARED,//准备开播状态
        CONNECTING,//正在连接服务器
        RECONNECTING,//正在重新连接服务器
        LIVING,//正在直播
    }

    /**
     * Every listener call, the 20s status chain and the delayed background stop run through this
     * main-looper handler, which lets stopLive cancel the timers with removeCallbacks.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    private Context mContext;
    private com.youku.laifeng.livebase.listener.LiveListener mLiveListener;
    /**
     * Gates every public entry point. Start paths accept only PREPARED, pause and resume act only
     * in CONNECTING or LIVING, and telemetry runs only in LIVING.
     */
    private LiveState mState;
    /**
     * Set by pauseLive and cleared by resumeLive and by both start paths. A pause made while
     * CONNECTING is reapplied once streaming starts.
     */
    private boolean isPaused;
    private StreamInfo mStreamInfo;
    private int mLogLevel;
    /**
     * Chosen by setAudioAec: AEC on selects INTERACTIVEMODE. The choice decides which set of
     * LiveRtpConstant limits setAudioAec and onVideoEstimate read.
     */
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
    /**
     * Passed into every LFRtpLiveParam. setStreamInfo fills in a default API host only when this
     * is 2.
     */
    private int mLapiVersion = 2;
    /**
     * Starts at -1, so the first compensation test in onVideoEstimate (previewFps < -4) does not
     * add frames. After that it holds the last fps actually set, including any +2.
     */
    private int mVideoLastSetEncodeFps = -1;//用于控制码率使用

    /**
     * genLiveSessionId fills this on first use, and every later report reuses the same id.
     */
    private String mLiveSessionId = ""; // 直播会话id，用于整个直播流程的所有上报traceId

    //私有参数
    private LFRtpLiveAdvancedParams mUploadParams;
    /**
     * Period in milliseconds between liveStatusTimerRunnable reports.
     */
    private int ROTATION_TIME = 20000; // 20s

    /**
     * Starts false, so the first estimate flips it to true and sends. The 1st, 3rd, 5th and later
     * odd estimates send; the even ones skip.
     */
    private boolean mReportFlag = false; // 每次频控变化都上报，奇数包发送，偶数包不发送，主要用于快速码率频控导致上报请求过于密集

    /**
     * Created lazily by getReportThreadPool and shut down by clearThreadPool. Both methods are
     * synchronized on this object because callbacks touch the field from several threads.
     */
    private ExecutorService mReportThreadPool ;

    /**
     * Read only when the engine is started, so changing it mid-stream has no effect until the next
     * start.
     */
    private boolean mIsEnableLocalVideo = true;

    /**
     * Java runs field initializers after super(context) returns, so mLiveEngine and mRtpProcessor
     * already exist when setProcessor runs. Audio is fixed at 48000 Hz, matching the rate
     * advancedInit hands to the engine.
     */
    public LiveRtpController2(Context context, boolean isEnableLocalVideo) {
        super(context);
        setProcessor(mRtpProcessor);
        setAudioConfiguration(new YKMFEAudioConfiguration.Builder()
                .setFrequency(48000)
                .build());
        // The encoder range spans both modes: the smaller of the two minimums and the larger of
        // the two maximums. For example, live 300..1500 kbps and interactive 200..1000 kbps give
        // 200..1500 kbps. onVideoEstimate later narrows this to the active mode.
        int max_kbps = Math.max(LiveRtpConstant.UPLOAD_KBPS_MAX,LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
        int min_kbps = Math.min(LiveRtpConstant.UPLOAD_KBPS_MIN,LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
        int max_fps = Math.max(LiveRtpConstant.UPLOAD_FPS_MAX,LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
        setVideoConfiguration(new YKMFEVideoConfiguration.Builder()
                .setBps(min_kbps,max_kbps)
                .setFps(max_fps)
                .build());
        // Starting in PREPARED lets startLive or advancedInit run immediately after construction.
        mContext = context;
        mState = LiveState.PREPARED;
    }

    /**
     * Same setup as the other constructor; mIsEnableLocalVideo keeps its default of true.
     */
    public LiveRtpController2(Context context) {
        super(context);
        setProcessor(mRtpProcessor);
        setAudioConfiguration(new YKMFEAudioConfiguration.Builder()
                .setFrequency(48000)
                .build());
        int max_kbps = Math.max(LiveRtpConstant.UPLOAD_KBPS_MAX,LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
        int min_kbps = Math.min(LiveRtpConstant.UPLOAD_KBPS_MIN,LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
        int max_fps = Math.max(LiveRtpConstant.UPLOAD_FPS_MAX,LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
        setVideoConfiguration(new YKMFEVideoConfiguration.Builder()
                .setBps(min_kbps,max_kbps)
                .setFps(max_fps)
                .build());
        mContext = context;
        mState = LiveState.PREPARED;
    }

    @Override
    public void setLiveListener(com.youku.laifeng.livebase.listener.LiveListener liveListener) {
        mLiveListener = liveListener;
    }

    /**
     * Keeps the caller's object, so later host defaults are written into it. streamInfo and its
     * API host must be non-null, because isEmpty is called on them directly. setLapiVersion must
     * be called before this for a non-default version to suppress the default host.
     */
    @Override
    public void setStreamInfo(StreamInfo streamInfo) {
        mStreamInfo = streamInfo;
        if(mStreamInfo.getApiHost().isEmpty() && mLapiVersion == 2){
            // The host scheme follows the UPLOAD_USE_HTTPS flag, read at the time of this call.
            if(LiveRtpConstant.UPLOAD_USE_HTTPS)
                mStreamInfo.setApiHost("https://api.example");
            else
                mStreamInfo.setApiHost("http://api.example");
        }
    }

    /**
     * Ignored once releaseLive has nulled the engine.
     */
    public void setTimeOut(int connectTimeOutMs, int reconnectTimeOutMs) {
        if (mLiveEngine != null) {
            mLiveEngine.setTimeOut(connectTimeOutMs, reconnectTimeOutMs);
        }
    }

    /**
     * Only stored here; advancedStartLive pushes it to the engine before starting.
     */
    public void setUploadParams(LFRtpLiveAdvancedParams uploadParams) {
        mUploadParams = uploadParams;
    }

    /**
     * With an engine present, reads its current address, ports, stream id and FEC/NACK settings.
     * The engine reports ports as numbers, and they are turned into strings.
     */
    public LFRtpLiveAdvancedParams getUploadParams() {
        if(mLiveEngine != null){
            String ip = mLiveEngine.getuploadip();
            String uploadhttpport = String.valueOf(mLiveEngine.getuploadhttpport());
            String uploadtcpport = String.valueOf(mLiveEngine.getuploadtcpport());
            String uploadudpport = String.valueOf(mLiveEngine.getuploadudpport());
            int fecrtpcount = mLiveEngine.getfecrtpccount();
            int fecinterleavepackageval = mLiveEngine.getfecinterleavepackageval();
            int maxnacklstssize = mLiveEngine.getmaxnacklstssize();
            int maxpacketage = mLiveEngine.getmaxpacketage();
            String uploadstreamid = mLiveEngine.getstreamid();
            // A new object takes every engine value. An existing one gets only address, ports and
            // stream id updated and keeps its caller-set FEC and NACK values.
            if(mUploadParams == null) {
                mUploadParams = new LFRtpLiveAdvancedParams(ip, uploadudpport, uploadtcpport, uploadhttpport, uploadstreamid, fecrtpcount, fecinterleavepackageval, maxnacklstssize, maxpacketage);
            }else{
                mUploadParams.setUploadIp(ip);
                mUploadParams.setUploadHttpPort(uploadhttpport);
                mUploadParams.setUploadTcpPort(uploadtcpport);
                mUploadParams.setUploadUdpPort(uploadudpport);
                mUploadParams.setUploadStreamId(uploadstreamid);
            }
        }

        // Returns null if no params were ever set and the engine has been released.
        return mUploadParams;
    }

    /**
     * Copies eight counters from the engine's report into the caller's object and returns that
     * same object. With no engine or no report, sr comes back untouched.
     */
    public SendReport getSendReport(SendReport sr) {

        if(mLiveEngine != null) {
            SendReport srLiveEngine = mLiveEngine.getSendReport();

            if(srLiveEngine != null) {
                sr.effect_bitrate = srLiveEngine.effect_bitrate;
                sr.frac_lost_packet_count = srLiveEngine.frac_lost_packet_count;
                sr.packet_lost_rate = srLiveEngine.packet_lost_rate;
                sr.rtt_ms = srLiveEngine.rtt_ms;
                sr.total_bitrate = srLiveEngine.total_bitrate;
                sr.total_rtp_packet_count = srLiveEngine.total_rtp_packet_count;
                sr.total_sendbytes = srLiveEngine.total_sendbytes;
                sr.total_lost_packet_count = srLiveEngine.total_lost_packet_count;
            }
        }
        return sr;
    }

    /**
     * The mode is stored before the base call, so the engine branch below and later
     * onVideoEstimate clamps see it. With no engine, only the mode is recorded.
     */
    @Override
    public void setAudioAec(boolean aec) {
        if(aec){
            mLivingMode = LFLiveEngineAdapter.INTERACTIVEMODE;
        }else{
            mLivingMode = LFLiveEngineAdapter.LIVEMODE;
        }
        super.setAudioAec(aec);
        if(mLiveEngine != null) {
            // Pushes FEC, NACK, drop-video, keyframe-redundancy and interactive flags from the
            // constant set of the chosen mode. These are read now, so later remote overrides apply
            // only on the next setAudioAec call.
            if (mLivingMode == LFLiveEngineAdapter.LIVEMODE) {
                mLiveEngine.setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT,LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                mLiveEngine.setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
                // The engine takes the boolean drop-video setting as 1 or 0.
                mLiveEngine.enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1:0);
                mLiveEngine.setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
                mLiveEngine.enableInteractive(0);
            } else {
                mLiveEngine.setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT,LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                mLiveEngine.setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
                mLiveEngine.enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1:0);
                mLiveEngine.setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
                mLiveEngine.enableInteractive(1);
            }
            mLiveEngine.setLivingMode(mLivingMode);
        }


    }

    /**
     * Read only when LFRtpLiveParam is built, so it must be set before startLive or advancedInit.
     */
    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    /**
     * Returns the base check() code. The start paths treat 0 as ready, 1 as camera not open, 2 as
     * audio not recordable, 3 as AEC unsupported and 4 as SDK version error.
     */
    public int checkCaptureStatus() {
        return check();
    }

    /**
     * connectRtpServer and advancedInit install mLiveCallback on the engine, so a listener set
     * before starting is replaced. Set after starting, it takes the place of mLiveCallback.
     */
    public void setListener(LFRtpLiveEventListener callback){
        if(mLiveEngine != null){
            mLiveEngine.setLiveEventListener(callback);
        }
    }

    /**
     * Runs in this order: state gate, environment check, stream-info check, then the connect. Each
     * failing step logs and reports before returning.
     */
    @Override
    public void startLive() {
        // Rejects any state other than PREPARED, including a session that is already connecting or
        // live. reportLivingError does nothing if the engine or stream info is missing.
        if (mState != LiveState.PREPARED) {
            LiveRtpLog.w("Can not start living, because it has not initialized");
            reportLivingError(StartError.STATE_ERROR,"get upload url failed.");
            return;
        }
        //检查环境
        int checkResult = check();
        // An unrecognised non-zero code returns without logging or reporting.
        switch (checkResult){
            case 4:
                LiveRtpLog.w("Can not start living, because of sdk version error");
                reportLivingError(StartError.SDK_VERSION_ERROR,"Android sdk version error.");
                return;
            case 3:
                LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                reportLivingError(StartError.AUDIO_AEC_ERROR,"Doesn't support audio aec");
                return;
            case 2:
                LiveRtpLog.w("Can not start living, because can not record the audio");
                reportLivingError(StartError.AUDIO_ERROR,"Can not record the audio");
                return;
            case 1:
                LiveRtpLog.w("Can not start living, because the camera have not open");
                reportLivingError(StartError.CAMERA_ERROR,"The camera have not open");
                return;
            case 0:
                break;
            default:
                return;
        }
        // App id, token, alias and API host must all be non-empty.
        if (!checkStreamInfo()) {
            LiveRtpLog.w("Can not start living, because stream info error");
            reportLivingError(StartError.CONNECT_ERROR,"Can not start living, because stream info error");
            return;
        }
        LiveRtpLog.d("Start Connecting");
        // CONNECTING is set before connecting so that connectRtpServer failures can put it back to
        // PREPARED. Clearing isPaused stops a pause from an earlier session carrying over.
        mState = LiveState.CONNECTING;
        isPaused = false;
        connectRtpServer();

    }

    /**
     * Read by both engine start calls.
     */
    public void setLocalVideo(boolean isEnableLocalVideo){
        mIsEnableLocalVideo = isEnableLocalVideo;
    }

    /**
     * Feeds LFRtpLiveParam and the default-host rule in setStreamInfo.
     */
    public void setLapiVersion(int lapiVersion){
        mLapiVersion = lapiVersion;
    }

    /**
     * Notifies the listener, inits the engine, installs the callback, sets audio, proxy and OS
     * version, starts the engine, and only then starts the local capture pipeline.
     */
    private void connectRtpServer() {

        if(mLiveEngine == null){
            reportLivingError(StartError.CONNECT_ERROR,"mLiveEngine is null.");
            return;
        }
        if (mLiveListener != null) {
            mLiveListener.onConnecting();
        }
        // The encoder's maxBps from the constructor's combined range becomes the engine's bitrate
        // ceiling.
        if (!mLiveEngine.init(new LFRtpLiveParam(mContext, mStreamInfo.getAppId(), mStreamInfo.getToken(),
                mStreamInfo.getAlias(), mStreamInfo.getApiHost(), String.valueOf(mStreamInfo.getUserId()),
                mVideoConfiguration.maxBps, mLogLevel,"", mLapiVersion))) {
            reportLivingError(StartError.CONNECT_ERROR,"mLiveEngine init fail.");
            mState = LiveState.PREPARED;
            return;
        }
        // Must come after init and before startLive so the engine reports its events to this
        // class.
        mLiveEngine.setLiveEventListener(mLiveCallback);
        // The frequency comes from the audio configuration set in the constructor.
        mLiveEngine.setAudioParam(mAudioConfiguration.frequency, 1024);
        // Android returns a null host or port -1 when no system proxy is configured.
        String proxyHost = Proxy.getDefaultHost();
        short proxyPort = (short)Proxy.getDefaultPort();
        // setHttpProxy is static on the adapter. Passing an empty host and 0 clears a proxy left
        // over from an earlier start.
        if(proxyHost != null && proxyPort != -1){
            LFLiveEngineAdapter.setHttpProxy(proxyHost,proxyPort);
        }else{
            LFLiveEngineAdapter.setHttpProxy("",(short)0);
        }
        LFLiveEngineAdapter.setEngineOsVersion(CommonUtils.getOsVersion());

        // If the engine fails to start, the state returns to PREPARED so startLive can be retried.
        if(!mLiveEngine.startLive(mIsEnableLocalVideo)){
            reportLivingError(StartError.CONNECT_ERROR,"mLiveEngine startLive fail.");
            mState = LiveState.PREPARED;
            return;
        }

        // Capture starts only after the engine accepted startLive.
        startSopCast();
    }

    /**
     * Performs the same gates as startLive, then inits the engine without starting it. On success
     * it returns true and leaves the state at CONNECTING; advancedStartLive must follow.
     */
    public boolean advancedInit(){
        if (mState != LiveState.PREPARED) {
            LiveRtpLog.w("Can not start living, because it has not initialized");
            reportLivingError(StartError.STATE_ERROR,"get upload url failed.");
            return false;
        }
        //检查环境
        int checkResult = check();
        switch (checkResult){
            case 4:
                LiveRtpLog.w("Can not start living, because of sdk version error");
                reportLivingError(StartError.SDK_VERSION_ERROR,"Android sdk version error.");
                return false;
            case 3:
                LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                reportLivingError(StartError.AUDIO_AEC_ERROR,"Doesn't support audio aec");
                return false;
            case 2:
                LiveRtpLog.w("Can not start living, because can not record the audio");
                reportLivingError(StartError.AUDIO_ERROR,"Can not record the audio");
                return false;
            case 1:
                LiveRtpLog.w("Can not start living, because the camera have not open");
                reportLivingError(StartError.CAMERA_ERROR,"The camera have not open");
                return false;
            case 0:
                break;
            default:
                return false;
        }
        if (!checkStreamInfo()) {
            LiveRtpLog.w("Can not start living, because stream info error");
            reportLivingError(StartError.CONNECT_ERROR,"Can not start living, because stream info error");
            return false;
        }
        LiveRtpLog.d("Start connecting");
        mState = LiveState.CONNECTING;
        isPaused = false;
        if(mLiveEngine == null){
            reportLivingError(StartError.CONNECT_ERROR,"mLiveEngine is null.");
            return false;
        }

        // Rebuilding the video configuration here picks up LiveRtpConstant values changed by a
        // previous session's reportGlobalInfo response.
        int max_kbps = Math.max(LiveRtpConstant.UPLOAD_KBPS_MAX,LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
        int min_kbps = Math.min(LiveRtpConstant.UPLOAD_KBPS_MIN,LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
        int max_fps = Math.max(LiveRtpConstant.UPLOAD_FPS_MAX,LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
        setVideoConfiguration(new YKMFEVideoConfiguration.Builder()
                .setBps(min_kbps,max_kbps)
                .setFps(max_fps)
                .build());

        // Uses advancedInit on the engine, which accepts the same parameters as init.
        if (!mLiveEngine.advancedInit(new LFRtpLiveParam(mContext, mStreamInfo.getAppId(), mStreamInfo.getToken(),
                mStreamInfo.getAlias(), mStreamInfo.getApiHost(), String.valueOf(mStreamInfo.getUserId()),
                mVideoConfiguration.maxBps, mLogLevel,"", mLapiVersion))) {
            reportLivingError(StartError.CONNECT_ERROR,"mLiveEngine advancedInit fail.");
            mState = LiveState.PREPARED;
            return false;
        }
        // Installed before advancedStartLive so the callbacks are in place when streaming begins.
        mLiveEngine.setLiveEventListener(mLiveCallback);
        String proxyHost = Proxy.getDefaultHost();
        short proxyPort = (short)Proxy.getDefaultPort();
        if(proxyHost != null && proxyPort != -1){
            LFLiveEngineAdapter.setHttpProxy(proxyHost,proxyPort);
        }else{
            LFLiveEngineAdapter.setHttpProxy("",(short)0);
        }
        LFLiveEngineAdapter.setEngineOsVersion(CommonUtils.getOsVersion());

        // 48000 matches the audio frequency the constructors configure.
        mLiveEngine.setAudioParam(48000,1024);

        return true;

    }

    /**
     * Has no state gate. It sets LIVING first, so the reportGlobalInfo call at the end runs only
     * when the engine start succeeded, because a failure resets the state to PREPARED first.
     */
    public void advancedStartLive(){
        if(mLiveEngine == null){
            return;
        }
        mState = LiveState.LIVING;
        // Params supplied through setUploadParams reach the engine here, before the start call.
        if(mUploadParams != null){
            mLiveEngine.setAdvancedUploadParams(mUploadParams);
        }

        if (!mLiveEngine.advancedStartLive(mIsEnableLocalVideo)) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine advancedStartLive fail.");
            mState = LiveState.PREPARED;
        }else{
            super.start(false);
            // Reapplies a pause requested while the session was still CONNECTING.
            if (isPaused) {
                super.pause();
            }
        }
        //上报Global相关信息
        reportGlobalInfo();
    }

    /**
     * Works in two stages. An async GET to the log-control endpoint may override the static
     * LiveRtpConstant values. Its callback then queues a POST of all current constants and app
     * details on the report pool. It runs only while LIVING with an engine present.
     */
    private void reportGlobalInfo(){
        if(mState != LiveState.LIVING || mLiveEngine == null){
            return;
        }
        String streamId = mLiveEngine.getstreamid();
        // An empty stream id, or one ending in eleven zeros, is replaced by a fixed fallback id
        // before building the URL.
        if(streamId.isEmpty() || streamId.endsWith("00000000000"))
            streamId = "00000000000000000000000000022E09"; // 上报边缘使用默认值

        // A fresh client is made for each report rather than shared.
        OkHttpClient client = new OkHttpClient();
        try {
            // The arguments fill in order: stream id, alias, user id.
            String url = String.format(LOG_CONTROL_URL,streamId,mStreamInfo.getAlias(),mStreamInfo.getUserId());
            Call call = client.newCall(new Request.Builder().url(url).build());

            // OkHttp runs these callbacks on its own worker thread, so the static constants are
            // written off the main thread.
            call.enqueue(new Callback(){

                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // A non-success status skips the overrides, but the current values are still
                    // logged and posted below.
                    if (response.isSuccessful()) {

                        try {
                            // All keys are parsed inside one try block with Integer.valueOf. A
                            // non-numeric value such as "abc" for upload_kbps_min throws, and
                            // every key checked after it is left unapplied.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if(jsonObject.has("interactive_upload_kbps_max"))
                                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(jsonObject.getString("interactive_upload_kbps_max"));
                            if(jsonObject.has("interactive_upload_kbps_min"))
                                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(jsonObject.getString("interactive_upload_kbps_min"));
                            if(jsonObject.has("interactive_upload_fps_max"))
                                LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(jsonObject.getString("interactive_upload_fps_max"));
                            if(jsonObject.has("interactive_upload_fps_min"))
                                LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(jsonObject.getString("interactive_upload_fps_min"));
                            if(jsonObject.has("upload_kbps_max"))
                                LiveRtpConstant.UPLOAD_KBPS_MAX = Integer.valueOf(jsonObject.getString("upload_kbps_max"));
                            if(jsonObject.has("upload_kbps_min"))
                                LiveRtpConstant.UPLOAD_KBPS_MIN = Integer.valueOf(jsonObject.getString("upload_kbps_min"));
                            if(jsonObject.has("upload_fps_max"))
                                LiveRtpConstant.UPLOAD_FPS_MAX = Integer.valueOf(jsonObject.getString("upload_fps_max"));
                            if(jsonObject.has("upload_fps_min"))
                                LiveRtpConstant.UPLOAD_FPS_MIN = Integer.valueOf(jsonObject.getString("upload_fps_min"));
                            // MTU is the only override pushed to the engine at once. The others
                            // take effect when setAudioAec, onVideoEstimate or advancedInit next
                            // read them.
                            if(jsonObject.has("upload_mtu_size")) {
                                LiveRtpConstant.UPLOAD_MTU_SIZE = Integer.valueOf(jsonObject.getString("upload_mtu_size"));
                                if(mLiveEngine != null)
                                    mLiveEngine.setMtusize(LiveRtpConstant.UPLOAD_MTU_SIZE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Closing releases the connection whether or not the body was read.
                    response.close();
                    LiveRtpLog.d(
                            "UPLOAD_MTU_SIZE:"+LiveRtpConstant.UPLOAD_MTU_SIZE+
                                    ",UPLOAD_KBPS_MAX:" + LiveRtpConstant.UPLOAD_KBPS_MAX +
                                    ",UPLOAD_KBPS_MIN:" + LiveRtpConstant.UPLOAD_KBPS_MIN +
                                    ",UPLOAD_FPS_MAX:" + LiveRtpConstant.UPLOAD_FPS_MAX +
                                    ",UPLOAD_FPS_MIN:" + LiveRtpConstant.UPLOAD_FPS_MIN +
                                    ",UPLOAD_CONNECT_TIMEOUT_MS:" + LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS +
                                    ",UPLOAD_RECONNECT_TIMEOUT_MS:" + LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS +
                                    ",UPLOAD_ENGINESDK_DROPVIDEO:" + LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO +
                                    ",UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.UPLOAD_FEC_RTP_COUNT +
                                    ",UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.UPLOAD_MAX_PACKET_AGE +
                                    ",UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE +
                                    ",UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" + LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL +
                                    ",INTERACTIVE_UPLOAD_KBPS_MAX:" + LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX +
                                    ",INTERACTIVE_UPLOAD_KBPS_MIN:" + LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN +
                                    ",INTERACTIVE_UPLOAD_FPS_MAX:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX +
                                    ",INTERACTIVE_UPLOAD_FPS_MIN:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN +
                                    ",INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS:" + LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS +
                                    ",INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS:" + LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS +
                                    ",INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO:" + LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO +
                                    ",INTERACTIVE_UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT +
                                    ",INTERACTIVE_UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE +
                                    ",INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE +
                                    ",INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL +
                                    ",INTERACTIVE_UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT +
                                    ",INTERACTIVE_UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE +
                                    ",INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE +
                                    ",INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL
                    );

                    // Returns null once releaseLive has set INIT, so nothing is queued after
                    // release.
                    final ExecutorService reportPool = getReportThreadPool();
                    if(reportPool == null){
                        return;
                    }

                    // The single-thread pool sends these posts one at a time, in the order they
                    // were queued.
                    reportPool.execute(new Runnable() {
                        @Override
                        public void run() {

                            // This blocking client call runs on the pool thread, not the OkHttp
                            // callback thread.
                            OkHttpClient mClient = new OkHttpClient();

                            //Post sent info 更多的内容数据
                            JSONObject postData = new JSONObject();
                            JSONObject jsonObj = new JSONObject();
                            try {

                                // Snapshot of every tunable constant at the time the task runs,
                                // including any overrides just applied.
                                postData.put("UPLOAD_MTU_SIZE", LiveRtpConstant.UPLOAD_MTU_SIZE);
                                postData.put("UPLOAD_KBPS_MAX", LiveRtpConstant.UPLOAD_KBPS_MAX);
                                postData.put("UPLOAD_KBPS_MIN", LiveRtpConstant.UPLOAD_KBPS_MIN);
                                postData.put("UPLOAD_FPS_MAX", LiveRtpConstant.UPLOAD_FPS_MAX);
                                postData.put("UPLOAD_FPS_MIN", LiveRtpConstant.UPLOAD_FPS_MIN);
                                postData.put("UPLOAD_CONNECT_TIMEOUT_MS", LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS);
                                postData.put("UPLOAD_RECONNECT_TIMEOUT_MS", LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);
                                postData.put("UPLOAD_ENGINESDK_DROPVIDEO", LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO);
                                postData.put("UPLOAD_FEC_RTP_COUNT", LiveRtpConstant.UPLOAD_FEC_RTP_COUNT);
                                postData.put("UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL", LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                                postData.put("UPLOAD_MAX_NACKLST_SIZE", LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE);
                                postData.put("UPLOAD_MAX_PACKET_AGE", LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
                                postData.put("UPLOAD_KEYFRAME_REDUNDANCY", LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
                                postData.put("INTERACTIVE_UPLOAD_KBPS_MAX", LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
                                postData.put("INTERACTIVE_UPLOAD_KBPS_MIN", LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
                                postData.put("INTERACTIVE_UPLOAD_FPS_MAX", LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
                                postData.put("INTERACTIVE_UPLOAD_FPS_MIN", LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN);
                                postData.put("INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS", LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS);
                                postData.put("INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS", LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
                                postData.put("INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO", LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO);
                                postData.put("INTERACTIVE_UPLOAD_FEC_RTP_COUNT", LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT);
                                postData.put("INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL", LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                                postData.put("INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE", LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE);
                                postData.put("INTERACTIVE_UPLOAD_MAX_PACKET_AGE", LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
                                postData.put("INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY", LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
                                postData.put("UPLOAD_RSFEC_ENABLE", LiveRtpConstant.UPLOAD_RSFEC_ENABLE);
                                postData.put("UPLOAD_VIDEO_RSFEC_ORIGIN_COUNT", LiveRtpConstant.UPLOAD_VIDEO_RSFEC_ORIGIN_COUNT);
                                postData.put("UPLOAD_VIDEO_RSFEC_REDUNDANCY_COUNT", LiveRtpConstant.UPLOAD_VIDEO_RSFEC_REDUNDANCY_COUNT);
                                postData.put("UPLOAD_AUDIO_RSFEC_ORIGIN_COUNT", LiveRtpConstant.UPLOAD_AUDIO_RSFEC_ORIGIN_COUNT);
                                postData.put("UPLOAD_AUDIO_RSFEC_REDUNDANCY_COUNT", LiveRtpConstant.UPLOAD_AUDIO_RSFEC_REDUNDANCY_COUNT);
                                postData.put("UPLOAD_IS_SEND_NET_BYTE_ORDER", LiveRtpConstant.UPLOAD_IS_SEND_NET_BYTE_ORDER);

                                //系统跟应用环境信息
                                postData.put("appid", mStreamInfo.getAppId());
                                // deviceid is filled from the stream's user id.
                                postData.put("alias", mStreamInfo.getAlias());
                                postData.put("deviceid", mStreamInfo.getUserId());
                                postData.put("direction", "upload");
                                postData.put("sdk_version", mLiveEngine.getSdkVersion());
                                postData.put("event","ReportCategoryAPPUploadRTPGlobalInfo");
                                postData.put("os_platform", "android");
                                JSONArray jsonArray = new JSONArray();
                                // The body has the shape {"EventCollect":[postData]}, the same
                                // envelope the encoder report uses.
                                jsonArray.put(postData);
                                jsonObj.put("EventCollect", jsonArray);
                                String sendStr = jsonObj.toString();
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sendStr);
                                Call mCall = mClient.newCall(new Request.Builder().url(GLOBALINFO_POST_URL).post(body).build());
                                // A synchronous call; it holds the pool's single thread until the
                                // response or a failure.
                                Response response = mCall.execute();
                                if (response.isSuccessful()) {
                                    String reportRespStr = response.body().string();
                                    if(reportRespStr != null){
                                        LiveRtpLog.d(reportRespStr);
                                    }
                                }
                                // Closing also covers the non-success path, where the body is not
                                // read.
                                response.close();
                            }
                            catch (Exception e){
                                // Network, JSON and null-body failures are printed and dropped,
                                // with no retry.
                                e.printStackTrace();
                            }
                        }
                    });



                }
            });
        } catch (Exception e) {
            // Catches failures while building the GET, such as an invalid URL from
            // Request.Builder.
            e.printStackTrace();
        }
    }


    /**
     * Requires non-null stream info with non-empty app id, token, alias and API host. The user id
     * is not checked.
     */
    private boolean checkStreamInfo() {
        if (mStreamInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(mStreamInfo.getAppId())) {
            return false;
        }
        if (TextUtils.isEmpty(mStreamInfo.getToken())) {
            return false;
        }
        if (TextUtils.isEmpty(mStreamInfo.getAlias())) {
            return false;
        }
        if (TextUtils.isEmpty(mStreamInfo.getApiHost())) {
            return false;
        }
        return true;
    }

    /**
     * Makes a random UUID once and returns the same value for every later report.
     */
    private String genLiveSessionId(){
        if(!mLiveSessionId.isEmpty()){
            return mLiveSessionId;
        }

        mLiveSessionId = UUID.randomUUID().toString();
        return mLiveSessionId;
    }

    /**
     * Sends a start-failure event. With no engine or stream info it returns silently, so failures
     * before setStreamInfo or after releaseLive are not reported.
     */
    private void reportLivingError(StartError sdkerror,String errormsg){
        if(mLiveEngine == null || mStreamInfo == null){
            return;
        }
        String uploadaddress = "";
        // The address is "ip:udpPort" only when the engine knows an IP; otherwise it is sent as an
        // empty string.
        if(!mLiveEngine.getuploadip().isEmpty()){
            uploadaddress = mLiveEngine.getuploadip() +  ":" + String.valueOf(mLiveEngine.getuploadudpport()) ;
        }
        // Integer.valueOf needs a numeric app id; a non-numeric one throws NumberFormatException
        // to the caller.
        ReportModule.StartLiveFail(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), uploadaddress ,errormsg, getCameraName());

    }

    /**
     * Starts the base pipeline, marks the session LIVING, triggers the config fetch, then
     * reapplies any pause made while connecting.
     */
    private void startSopCast() {

        super.start(true);
        mState = LiveState.LIVING;
        reportGlobalInfo();
        if (isPaused) {
            super.pause();
        }
    }

    /**
     * Returns early if already PREPARED, so repeated stops are harmless. The state is set to
     * PREPARED first, so posted runnables that recheck the state, such as onLiving's listener
     * call, drop out.
     */
    @Override
    public void stopLive(){
        if (mState == LiveState.PREPARED) {
            LiveRtpLog.d("have stop before, so needn't stop this time.");
            return;
        }
        LiveRtpLog.d("stop living");
        mState = LiveState.PREPARED;
        if (mLiveEngine != null) {
            // The engine stops before the timers are cancelled and the base pipeline stops.
            mLiveEngine.stopLive();
        }
        // Ends the 20s status chain and cancels any pending background stop.
        mHandler.removeCallbacks(liveStatusTimerRunnable);
        mHandler.removeCallbacks(backgroundStopSopCast);
        ReportModule.StopReport();
        super.stop();
    }

    /**
     * Only a connecting or live session can pause. Each pause schedules a stop after 3 * 60 * 1000
     * = 180000 ms, three minutes of staying paused.
     */
    @Override
    public void pauseLive() {
        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
            LiveRtpLog.d("Pause Live");
            super.pause();
            isPaused = true;
            mHandler.postDelayed(backgroundStopSopCast, 3 * 60 * 1000);
        }
    }

    /**
     * removeCallbacks cancels every pending background stop, including ones queued by repeated
     * pauses.
     */
    @Override
    public void resumeLive() {
        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
            LiveRtpLog.d("Resume Live");
            super.resume();
            isPaused = false;
            mHandler.removeCallbacks(backgroundStopSopCast);
        }
    }

    /**
     * shutdown lets queued reports finish. The field is nulled, and no new pool is created once
     * the state is INIT.
     */
    private synchronized void clearThreadPool(){
        // Runs under the same lock as getReportThreadPool, so a getter cannot return a pool while
        // it is being cleared.
        if(mReportThreadPool != null){
            if(!mReportThreadPool.isShutdown())
                mReportThreadPool.shutdown();
            mReportThreadPool = null;
        }
    }

    /**
     * Returns null while INIT. Otherwise it creates a fixed pool of one thread when none exists or
     * the old one was shut down, so reports never run in parallel.
     */
    private synchronized ExecutorService getReportThreadPool(){
        if(mState == LiveState.INIT){
            return null;
        }
        if(mReportThreadPool == null || mReportThreadPool.isShutdown() ){
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }
        return mReportThreadPool;
    }


    @Override
    public void disableLiveStatistics(boolean disable) {

    }

    @Override
    public void switchCamera() {
        super.switchCamera();
    }

    /**
     * Always empty here; every report sends this value as its camera name.
     */
    public String getCameraName(){
        return "";
    }

    /**
     * INIT is set first so getReportThreadPool stops handing out pools. The engine is then
     * uninitialised and nulled, which turns later engine-dependent calls into no-ops.
     */
    @Override
    public void releaseLive() {
        mState = LiveState.INIT;
        clearThreadPool();
        mUploadParams = null;
        if (mLiveEngine != null) {
            mLiveEngine.uninit();
        }
        mLiveEngine = null;
        super.release();
    }

    /**
     * Always reports 0.
     */
    @Override
    public int getCurrentNetBandwidthKbps() {
        return 0;
    }

    @Override
    public void reportExtraLog(Map<String, String> map) {

    }

    @Override
    public void setExtraParameters(Map<String, String> map) {

    }

    @Override
    public void setInteractiveMode(boolean b) {

    }

    @Override
    public void notifyBackground(boolean b) {

    }

    @Override
    public void notifyInteractiveMode(boolean b) {

    }

    @Override
    public void notifyStartLiveByUser() {

    }

    @Override
    public void notifyStopLiveByUser() {

    }

    @Override
    public void setRtcVideoProfile(LFLiveYKRtcVideoProfiles lfLiveYKRtcVideoProfiles) {

    }

    @Override
    public void setRTPReconnectTimeoutMs(int i) {

    }

    @Override
    public void setRTMPReconnectTimeoutMs(int i) {

    }

    /**
     * Runs on the main looper after three paused minutes. It rechecks the state because the
     * session may already have stopped or been released.
     */
    private Runnable backgroundStopSopCast = new Runnable() {
        @Override
        public void run() {
            if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
                LiveRtpLog.d("Background stop Live");
                stopLive();
            }
        }
    };

    /**
     * Sends one live-status report, then reposts itself every ROTATION_TIME while LIVING. The
     * chain ends when the state leaves LIVING, when stream info or engine is missing, or when
     * stopLive removes it.
     */
    private Runnable liveStatusTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != LiveState.LIVING) {
                return;
            }
            if(mStreamInfo != null && mLiveEngine != null) {
                // Integer.valueOf on the app id needs a numeric string, as in reportLivingError.
                ReportModule.LiveStatusTimer(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                    genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), mLiveEngine.getSendKbps(), getCameraName());
                mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };

    /**
     * Field initializers run in declaration order, so this must stay above mRtpProcessor, which
     * takes mLiveEngine in its constructor.
     */
    private LFLiveEngineAdapter mLiveEngine = new LFLiveEngineAdapter();//内部管理器
    private LfRtpProcessor mRtpProcessor = new LfRtpProcessor(mLiveEngine);

    /**
     * Engine events come in here; anything that touches the listener or stopLive is posted to
     * mHandler so it runs on the main looper.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener(){
        @Override
        public void onConnecting(int statusCode, String msg) {
            Log.e("rtcdev", "onConnecting " + msg);
        }

        // Posts onLiving with a state recheck, reports start success with the upload address, and
        // begins the 20s status chain.
        @Override
        public void onLiving(int statusCode, String msg) {
            Log.e("rtcdev", "onLiving " + msg);
            if(mLiveListener != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop that ran before this posted task sees PREPARED and skips the
                        // listener.
                        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
                            mLiveListener.onLiving();
                        }
                    }
                });
            }
            if(mLiveEngine != null)
            {
                ReportModule.StartLiveSuccess(mContext, mLiveEngine.getSdkVersion(),
                        "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), mLiveEngine.getuploadip() +  ":" + String.valueOf(mLiveEngine.getuploadudpport()), getCameraName());

            }
            // 模仿心跳，定时进行直播状态上报，每20s进行一次
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);

        }

        // Forwards to the listener on the main looper without a state check.
        @Override
        public void onReconnecting(int statusCode, String msg) {
            Log.e("rtcdev", "onReconnecting " + msg);
            if(mLiveListener != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        // Forwards to the listener on the main looper without a state check.
        @Override
        public void onReliving(int statusCode, String msg) {
            Log.e("rtcdev", "onReliving " + msg);
            if(mLiveListener != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReLiving();
                    }
                });
            }
        }

        // Reports the engine's error message as a start failure, then stops the session on the
        // main looper.
        @Override
        public void onError(int type, String msg) {
            Log.e("rtcdev", "onError " + msg + " ,ID " + type);
            if(mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // no-op
                    }
                });
            }

            if(mLiveEngine != null) {
                String uploadaddress = "";
                if (!mLiveEngine.getuploadip().isEmpty()) {
                    uploadaddress = mLiveEngine.getuploadip() + ":" + String.valueOf(mLiveEngine.getuploadudpport());
                }
                ReportModule.StartLiveFail(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), uploadaddress, msg, getCameraName());
            }

            // 发生错误，连接也停止，更新状态
            mHandler.post(new Runnable() {
                // Posting keeps stopLive on the main looper together with the timers it cancels.
                @Override
                public void run() {
                    stopLive();
                }
            });

        }

        @Override
        public void onUploadScheduleComplete(int statusCode, String msg) {
            Log.e("rtcdev", "onUploadScheduleComplete " + msg);
        }

        // Adapts encoder bitrate and fps to the engine's estimate, but only while live, unpaused,
        // with a listener and an engine. The engine-stats logging below runs on every call.
        @Override
        public void onVideoEstimate(int effect_bitrate, float packet_lossrate, int rtt_ms) {
            Log.e("rtcdev", "onVideoEstimate " + effect_bitrate + " " + packet_lossrate + " " + rtt_ms);
            if (mLiveListener != null && mState == LiveState.LIVING && !isPaused && mLiveEngine != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A zero estimate leaves the encoder settings unchanged and sends no
                        // report.
                        if (effect_bitrate == 0) {
                            return;
                        }
                        // The limits are read from the constant set of the current mode each time,
                        // so remote overrides and mode switches apply on the next estimate.
                        int upload_kbs_max = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)?LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX:LiveRtpConstant.UPLOAD_KBPS_MAX;
                        int upload_kbs_min = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)?LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN:LiveRtpConstant.UPLOAD_KBPS_MIN;
                        int upload_fps_max = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)?LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX:LiveRtpConstant.UPLOAD_FPS_MAX;
                        int upload_fps_min = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)?LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN:LiveRtpConstant.UPLOAD_FPS_MIN;
                        // effect_bitrate is in bps and the limits in kbps. With limits 300..1500
                        // kbps, 2,000,000 clamps to 1,500,000 and 100,000 rises to 300,000;
                        // setVideoBps then gets 1500 or 300.
                        int encode_bps = Math.max(Math.min(effect_bitrate, upload_kbs_max * 1000), upload_kbs_min * 1000);
                        setVideoBps(encode_bps / 1000);
                        // Fps scales with the bitrate share of the maximum, then is clamped to the
                        // fps range. With fps 10..25 and a 1500 kbps max, 900,000 bps gives
                        // 25*900000/1500000 = 15, while 300,000 gives 5, raised to 10.
                        int encode_fps = Math.max(Math.min(upload_fps_max, (int) ((float)upload_fps_max * encode_bps / (upload_kbs_max * 1000))), upload_fps_min);
                        int previewFps = mLiveEngine.getVideoEncodedFps();
                        // 实际编码帧率偏低时多设置2帧补偿
                        int set_fps = encode_fps;
                        if (previewFps < mVideoLastSetEncodeFps - 3) {
                            set_fps = encode_fps + 2;
                        }
                        int lastSetFps = setVideoEncodeFps(set_fps);
                        // Saved for the next compensation test and read as encoder_fps in the
                        // report.
                        mVideoLastSetEncodeFps = set_fps;
                        // Without stream info, the encoder changes above still apply; only the
                        // report is skipped.
                        if(mStreamInfo == null)
                            return;
                        // Toggled only inside this main-looper task, so the alternation needs no
                        // lock.
                        mReportFlag = !mReportFlag;
                        if(mReportFlag) {
                            final ExecutorService reportPool = getReportThreadPool();
                            if(reportPool == null){
                                return;
                            }

                            // The task captures this estimate's effectively final values such as
                            // encode_bps, encode_fps and previewFps.
                            reportPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    OkHttpClient mClient = new OkHttpClient();
                                    //Post sent info 更多的内容数据
                                    JSONObject postData = new JSONObject();
                                    JSONObject jsonObj = new JSONObject();
                                    try {

                                        postData.put("alias", mStreamInfo.getAlias());
                                        postData.put("deviceid", mStreamInfo.getUserId());
                                        postData.put("deviceInfo", CommonUtils.getOsVersionName()); // 设备信息
                                        postData.put("upload_host", mStreamInfo.getApiHost());
                                        postData.put("encoder_fps_calc", encode_fps); // 通过计算获取的fps
                                        postData.put("encoder_fps", mVideoLastSetEncodeFps);//设置的fps
                                        postData.put("encoder_bitrate", encode_bps); // 设置码率
                                        postData.put("encoder_get_fps", mLiveEngine.getVideoEncodedFps());
                                        postData.put("encoder_get_bitrate", mLiveEngine.getVideoEncodedBitrate());
                                        postData.put("encodeDelayMs", mLiveEngine.getVideoEncodeDelay() / (long)1000);
                                        postData.put("packet_lost_rate", packet_lossrate);
                                        postData.put("effect_bitrate", effect_bitrate);
                                        postData.put("effect_rtt",rtt_ms);

                                        // Sent as the string "true" or "false", not a JSON
                                        // boolean.
                                        postData.put("ISINTERACTIVE",mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? "true":"false");
                                        postData.put("max_kbps",upload_kbs_max);
                                        postData.put("min_kbps",upload_kbs_min);
                                        postData.put("max_fps",upload_fps_max);
                                        postData.put("min_fps",upload_fps_min);
                                        // last_preview_fps holds setVideoEncodeFps's return value,
                                        // and last_encoded_fps holds the engine's fps read before
                                        // the change.
                                        postData.put("last_preview_fps",lastSetFps);
                                        postData.put("last_encoded_fps",previewFps);

                                        //系统跟应用环境信息
                                        postData.put("direction", "upload");
                                        postData.put("sdk_version", mLiveEngine.getSdkVersion());
                                        postData.put("event", "ReportCategoryAndroidEncoderParams");

                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.put(postData);
                                        jsonObj.put("EventCollect", jsonArray);
                                        String sendStr = jsonObj.toString();
                                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sendStr);
                                        Call mCall = mClient.newCall(new Request.Builder().url(ENCODER_POST_URL).post(body).build());
                                        Response response = mCall.execute();
                                        if (response.isSuccessful()) {
                                            String reportRespStr = response.body().string();
                                            if(reportRespStr != null){
                                                LiveRtpLog.d(reportRespStr);
                                            }
                                        }
                                        response.close();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    }
                });
            }
            // Runs on the calling thread for every estimate, whatever the gate above decided.
            if (mLiveEngine == null) {
                return;
            }
            // Logs the engine's audio and video send counters; a missing report skips the log.
            SendReport sr = mLiveEngine.getSendReport();
            if (sr == null) {
                return;
            }
            Log.w("rtcdev", "rtcdev sr.sentAudioBps " + sr.sentAudioBps + " "
                    + "sr.remainingAudioBufferDuration " + sr.remainingAudioBufferDuration + " "
                    + "sr.sentAudioPack " + sr.sentAudioPack + " "
                    + "sr.nackAudioPack " + sr.nackAudioPack + " "
                    + "sr.fecAudioPack " + sr.fecAudioPack + " "
                    + "sr.sentAudioRtcpPack " + sr.sentAudioRtcpPack + " "
                    + "sr.recvAudioRtcpPack " + sr.recvAudioRtcpPack + " "
                    + "sr.sentVideoBps " + sr.sentVideoBps + " "
                    + "sr.remainingVideoBufferDuration " + sr.remainingVideoBufferDuration + " "
                    + "sr.sentVideoPack " + sr.sentVideoPack + " "
                    + "sr.nackVideoPack " + sr.nackVideoPack + " "
                    + "sr.fecVideoPack " + sr.fecVideoPack + " "
                    + "sr.sentVideoRtcpPack " + sr.sentVideoRtcpPack + " "
                    + "sr.recvVideoRtcpPack " + sr.recvVideoRtcpPack + " "
            );
            Log.w("rtcdev", "rtcdev " + mLiveEngine.getUploadSDPUrl());
        }

        // Only logs; it does not change state or the listener.
        @Override
        public void onInfo(int type, String msg) {
            Log.e("rtcinfo", "on info "+ type + " , " + msg );
        }
    };

}
