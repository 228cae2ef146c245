package com.youku.lflivecontroller;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.lflivecontroller.rtmp.LFRtmpDiamondConfig;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.lflivecontroller.rtp.RtpOrangeUtil;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * description:直播控制模块
 */
public class LFLiveController extends BaseCommentModel {
    private static transient IpChange $ipChange;

    private String LOG_TAG = "LFLiveController";

    private Context mContext;

    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;

    private String mUtdid = "";

    private StreamInfo mStreamInfo;

    private LiveListener mLiveListener;

    private LFRtmpProcessor mRtmpProcessor;

    /**推流引擎*/
    private YKPublishEngine mPublishEngine;

    private AliRtcEngine mRtcEngine;

    private LFRtpProcessor mRtpProcessor;

    private boolean mRtpSEIEnable = false;

    private boolean mRtmpSEIEnable = false;

    private long mStartLiveAnchor = 0;

    private String mSessionId = "";
    private int mLapiVersion = 2;

    private int mRtpUploadMaxKbps = 1300;

    private int mRtpUploadMinKbps = 800;

    private int mRtpUploadMaxFps = 20;

    private int mRtpUploadInteractiveMaxKbps = 1000;

    private int mRtpUploadInteractiveMinKbps = 400;

    private int mRtpUploadInteractiveMaxFps = 18;

    private enum LiveControllerState {
        INIT, START, PUASE,
    }
    private enum RTPLiveState {
        INIT, PREPARED, CONNECTING, RECONNECTING, LIVING,
    }
    private LiveControllerState mLiveState;

    private RTPLiveState mState;

    private int mLogLevel;

    private boolean isPaused;

    private boolean mUploading = false;

    private HandlerThread mWorkHandlerThread = null;

    private Handler mWorkHandler = null;

    private RTMPNetworkBroadcast mNetworkBroadcast = null;

    private boolean mEnableAdaptive = true;

    private long   mJoinChannelStartTs = 0;

    private ArrayList<RTMPSampleItem> mSamples = null;

    /**动态码率调整目标帧率*/
    private int mTargetFPS = 0;

    private boolean mIsNetTerrible = false;


    /**视频帧率下限*/
    private int mVideoMinFps = 0;
    /**视频帧率上限*/
    private int mVideoMaxFps = 0;
    /**视频码率下限*/
    private int mVideoMinKbps = 0;
    /**视频码率上限*/
    private int mVideoMaxKbps = 0;

    private void reStartLiveInternal() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this method id, the call is handed to
        // ipChange and the local body is skipped. The other methods follow the same rule.
        if (AndroidInstantRuntime.support(ipChange, "294")) {
            ipChange.ipc$dispatch("294", new Object[]{this});
            return;
        }
        // Stop runs before start so the new session does not overlap the old one.
        stopLiveInternal();
        startLiveInternal();
    }

    /**
     * 获取当前的网络差的情况
     *
     * @return 网络差的状态
     */
    public int getNetworkBadCount() {
        IpChange ipChange = $ipChange;
        // With no engine yet, this and the other engine counters return 0. The engine value must
        // be an Integer or the cast fails.
        return AndroidInstantRuntime.support(ipChange, "295") ? ((Integer)ipChange.ipc$dispatch("295", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("network bad count")).intValue() : 0);
    }
    public int getVideoSenderInputBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "296") ? ((Integer)ipChange.ipc$dispatch("296", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("videoInputBps")).intValue() : 0);
    }

    public int getVideoSenderOutBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "297") ? ((Integer)ipChange.ipc$dispatch("297", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("videoOutputBps")).intValue() : 0);
    }

    /**获取音频输入码率*/
    public int getmAudioSenderInputBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "298") ? ((Integer)ipChange.ipc$dispatch("298", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("audioInputBps")).intValue() : 0);
    }

    /**获取音频发送码率*/
    public int getAudioSenderOutBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "299") ? ((Integer)ipChange.ipc$dispatch("299", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("audioOutputBps")).intValue() : 0);
    }
    /**获取发送队列输入*/
    public int getmSendlistInputCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "300") ? ((Integer)ipChange.ipc$dispatch("300", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("bufferInputCount")).intValue() : 0);
    }

    public int getmSendlistOutputCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "301") ? ((Integer)ipChange.ipc$dispatch("301", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("bufferOutputCount")).intValue() : 0);
    }

    /**获取发送队列剩余*/
    public int getmSendlistLeftCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "302") ? ((Integer)ipChange.ipc$dispatch("302", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("bufferLeftCount")).intValue() : 0);
    }

    /**是否网络不佳*/
    public boolean getNetStatus() {
        IpChange ipChange = $ipChange;
        // For RTMP this flag is cleared at the start of every live session.
        return AndroidInstantRuntime.support(ipChange, "303") ? ((Boolean)ipChange.ipc$dispatch("303", new Object[]{this})).booleanValue() : this.mIsNetTerrible;
    }

    /**设置编码范围*/
    public void setVideoEncoderRange(int minFps, int maxFps, int minKbps, int maxKbps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "304")) {
            ipChange.ipc$dispatch("304", new Object[]{this, Integer.valueOf(minFps), Integer.valueOf(maxFps), Integer.valueOf(minKbps), Integer.valueOf(maxKbps)});
        } else {
            this.mVideoMaxFps = maxFps;
            this.mVideoMinFps = minFps;
            this.mVideoMinKbps = minKbps;
            this.mVideoMaxKbps = maxKbps;
            // The adaptive frame rate starts at the upper bound each time the range is set.
            this.mTargetFPS = this.mVideoMaxFps;
        }
    }

    @Override
    public void setVideoConfiguration(YKMFEVideoConfiguration videoConfiguration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "305")) {
            ipChange.ipc$dispatch("305", new Object[]{this, videoConfiguration});
        } else {
            YKMFEVideoConfiguration newConfiguration = updateVideoConfigFromOrange(videoConfiguration);
            if (newConfiguration != null) {
                videoConfiguration = newConfiguration;
            }

            // The minimum frame rate is kept as it was. The maximum frame rate and both bitrate
            // bounds come from the configuration, which is replaced by the Orange result when that
            // result is not null.
            this.setVideoEncoderRange(this.mVideoMinFps, videoConfiguration.fps, videoConfiguration.minBps, videoConfiguration.maxBps);
            super.setVideoConfiguration(videoConfiguration);
        }

    }

    @Override
    public void setLiveListener(LiveListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "306")) {
            ipChange.ipc$dispatch("306", new Object[]{this, listener});
        } else {
            this.mLiveListener = listener;
        }
    }

    @Override
    public void setStreamInfo(StreamInfo streamInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "307")) {
            ipChange.ipc$dispatch("307", new Object[]{this, streamInfo});
        } else {
            Log.i(this.LOG_TAG, "setStreamInfo start");
            // getExtraParams() is dereferenced here, so it must not return null. A missing "utdid"
            // keeps the previous value instead of clearing it.
            String utdid = (String)streamInfo.getExtraParams().get("utdid");
            if (utdid != null) {
                this.mUtdid = utdid;
            }

            this.mStreamInfo = streamInfo;
            this.mStreamType = streamInfo.getStreamType();
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                appendAPIStack("setStreamInfoRTP");
                YKMFEAudioConfiguration audioConfiguration = (new YKMFEAudioConfiguration.Builder()).setFrequency(48000).build();
                // The RTP configuration has to cover both the normal and the interactive profile.
                // With the defaults, max kbps is max(1300, 1000) = 1300, min kbps is min(800, 400)
                // = 400, and fps is max(20, 18) = 20.
                int maxBps = Math.max(this.mRtpUploadMaxKbps, this.mRtpUploadInteractiveMaxKbps);
                int minBps = Math.min(this.mRtpUploadMinKbps, this.mRtpUploadInteractiveMinKbps);
                int maxFps = Math.max(this.mRtpUploadMaxFps, this.mRtpUploadInteractiveMaxFps);
                YKMFEVideoConfiguration videoConfiguration = (new YKMFEVideoConfiguration.Builder()).setBps(minBps, maxBps).setFps(maxFps).build();
                // startLive only accepts an RTP stream in PREPARED. Without this step it reports
                // 40003 and returns.
                this.mState = RTPLiveState.PREPARED;
                this.setAudioConfiguration(audioConfiguration);
                this.setVideoConfiguration(videoConfiguration);
                // The default API host is only filled in when none was given and the API version
                // is 2. The scheme follows LiveRtpConstant.UPLOAD_USE_HTTPS.
                if (this.mStreamInfo.getApiHost().isEmpty() && this.mLapiVersion == 2) {
                    if (LiveRtpConstant.UPLOAD_USE_HTTPS) {
                        this.mStreamInfo.setApiHost("https://api.live.example");
                    } else {
                        this.mStreamInfo.setApiHost("http://api.live.example");
                    }
                }
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                appendAPIStack("setStreamInfoRTMP");
                int bpsMin = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN;
                int bpsMax = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX;
                int fpsMax = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX;
                int fpsMin = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN;
                YKMFEVideoConfiguration videoConfiguration = (new YKMFEVideoConfiguration.Builder()).setBps(bpsMin, bpsMax).setFps(fpsMax).build();
                YKMFEAudioConfiguration audioConfiguration = (new YKMFEAudioConfiguration.Builder()).setChannelCount(1).setFrequency(48000).build();
                this.setAudioConfiguration(audioConfiguration);
                this.setVideoConfiguration(videoConfiguration);
                // This must run after setVideoConfiguration. That call resets the range using the
                // old minimum frame rate, and this call then installs the RTMP minimum frame rate.
                this.setVideoEncoderRange(fpsMin, fpsMax, bpsMin, bpsMax);
                this.setVideoEncodeFps(videoConfiguration.fps);
                String sfalg = (String)this.mStreamInfo.getExtraParams().get("stream_adaptive_switch");
                // Adaptive mode is switched off only for the exact string "false". A missing or
                // different value leaves mEnableAdaptive as it was and does not reset it to true.
                if (sfalg != null && sfalg.equals("false")) {
                    this.mEnableAdaptive = false;
                }

                // The worker thread is created once and reused by later calls. The delayed report
                // posted in startLive for RTMP runs on this handler.
                if (this.mWorkHandler == null) {
                    this.mWorkHandlerThread = new HandlerThread("LFRtmpWorkThread");
                    this.mWorkHandlerThread.start();
                    this.mWorkHandler = new Handler(this.mWorkHandlerThread.getLooper());
                }

                // The connectivity receiver is registered at most once. A failure to register is
                // ignored and leaves mNetworkBroadcast set, so registration is not tried again.
                if (this.mNetworkBroadcast == null) {
                    try {
                        this.mNetworkBroadcast = new RTMPNetworkBroadcast();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        this.mContext.registerReceiver(this.mNetworkBroadcast, intentFilter);
                    } catch (Exception e) {
                    }
                }
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO || this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                appendAPIStack("setStreamInfoARTP");
                this.mRtcEngine = AliRtcEngine.getInstance(this.mContext);
                // Error 40006 reaches the app only if a listener was set before this call.
                if (this.mRtcEngine == null && this.mLiveListener != null) {
                    this.mLiveListener.onError(40006);
                    Log.e(this.LOG_TAG, "setStreamInfo mRtcEngine is null");
                }
            }

        }
    }

    @Override
    public synchronized void startLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "308")) {
            ipChange.ipc$dispatch("308", new Object[]{this});
        } else {
            Log.i(this.LOG_TAG, "startLive start");
            RtpOrangeUtil.getInstance().initConfig();
            int permission;
            // Only a controller in INIT may start. Any other state just logs a warning.
            if (this.mLiveState != LiveControllerState.INIT) {
                LiveRtpLog.w("start live already!!!");
            } else {
                // The state moves to START before any of the checks below. A start that fails a
                // check still makes later startLive calls take the "already" path.
                this.mLiveState = LiveControllerState.START;
                this.updateLiveParametersFromOrange();
                this.resetParamsInternal();
                this.mStartLiveAnchor = System.currentTimeMillis();
                // Each start gets a fresh session id and time anchor.
                this.mSessionId = UUID.randomUUID().toString();
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    appendAPIStack("startLiveRTP");
                    if (this.mState != RTPLiveState.PREPARED) {
                        LiveRtpLog.w("Can not start living, because it has not initialized");
                        this.reportLivingError(40003, "get upload url failed.");
                        return;
                    }

                    // check() codes 1 to 4 each report their own error. Any other non-zero code
                    // aborts silently.
                    permission = this.check();
                    switch(permission) {
                        case 1:
                            LiveRtpLog.w("Can not start living, because the camera have not open");
                            this.reportLivingError(11000, "The camera have not open");
                            break;
                        case 2:
                            LiveRtpLog.w("Can not start living, because can not record the audio");
                            this.reportLivingError(12000, "Can not record the audio");
                            break;
                        case 3:
                            LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                            this.reportLivingError(12001, "Doesn't support audio aec");
                            break;
                        case 4:
                            LiveRtpLog.w("Can not start living, because of sdk version error");
                            this.reportLivingError(13000, "Android sdk version error.");
                    }

                    if (permission != 0) {
                        return;
                    }

                    if (!this.checkStreamInfo()) {
                        LiveRtpLog.w("Can not start living, because stream info error");
                        this.reportLivingError(40004, "Can not start living, because stream info error");
                        return;
                    }

                    LiveRtpLog.d("Start Connecting");
                    String url = "";
                    Object extraParam;
                    // The engine is built once and reused across starts. Token, alias, host and
                    // the other values here are read only at that first build, so later changes to
                    // the stream info do not reach an existing engine.
                    if (this.mPublishEngine == null) {
                        extraParam = new ArrayMap();
                        ((Map)extraParam).put("token", this.mStreamInfo.getToken());
                        ((Map)extraParam).put("alias", this.mStreamInfo.getAlias());
                        ((Map)extraParam).put("lapiUrl", this.mStreamInfo.getApiHost());
                        ((Map)extraParam).put("videoBps", this.mVideoConfiguration.maxBps);
                        ((Map)extraParam).put("logLevel", this.mLogLevel);
                        ((Map)extraParam).put("appId", this.mStreamInfo.getAppId());
                        ((Map)extraParam).put("deviceId", this.mStreamInfo.getUserId());
                        ((Map)extraParam).put("context", this.mContext);
                        ((Map)extraParam).put("LapiVersion", 2);
                        ((Map)extraParam).put("extraParam", url);
                        // The RTP engine gets an empty url. The server host is passed through
                        // "lapiUrl" instead.
                        this.mPublishEngine = new YKPublishEngine(url, this.mYKPublishEngineListener, (Map)extraParam);
                    }

                    if (this.mRtpProcessor == null) {
                        this.mRtpProcessor = new LFRtpProcessor(this.mPublishEngine);
                        this.setProcessor(this.mRtpProcessor);
                    }

                    this.mState = RTPLiveState.CONNECTING;
                    this.isPaused = false;
                    // Unlike the construction map, these limits and the SEI flag are sent to the
                    // engine on every start.
                    extraParam = new ArrayMap();
                    ((Map)extraParam).put("max kbps", this.mRtpUploadMaxKbps);
                    ((Map)extraParam).put("max interactive kbps", this.mRtpUploadInteractiveMaxKbps);
                    ((Map)extraParam).put("enable sei", this.mRtpSEIEnable);
                    this.mPublishEngine.setParam((Map)extraParam);
                    this.mRtpProcessor.setEnableSei(this.mRtpSEIEnable);
                    Log.i(this.LOG_TAG, "rtp sei:" + this.mRtpSEIEnable);
                    this.connectRtpServer();
                    appendAPIStack("startLiveRTP1");
                } else {
                    if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                        appendAPIStack("startLiveRTMP");
                        // mUploading stops a second RTMP start from creating another upload while
                        // one is running.
                        if (this.mUploading) {
                            return;
                        }

                        // Samples and the bad-network flag are reset for every RTMP start.
                        this.mSamples = new ArrayList();
                        this.mIsNetTerrible = false;
                        this.mUploading = true;
                        String url = this.mStreamInfo.getApiHost();
                        if (this.mPublishEngine == null) {
                            this.mPublishEngine = new YKPublishEngine(url, this.mYKPublishEngineListener, (Map)null);
                        }

                        // The processor is created once. On later starts it is re-pointed at the
                        // current engine instead of being rebuilt.
                        if (this.mRtmpProcessor == null) {
                            this.mRtmpProcessor = new LFRtmpProcessor(this.mPublishEngine);
                            this.setProcessor(this.mRtmpProcessor);
                            this.setCaptureListener(this.mCaptureListener);
                        } else {
                            this.mRtmpProcessor.resetPublishEngine(this.mPublishEngine);
                        }

                        this.mPublishEngine.start();
                        this.mRtmpProcessor.setSEIEnable(this.mRtmpSEIEnable);
                        Log.i(this.LOG_TAG, "rtmp sei:" + this.mRtmpSEIEnable);
                        Log.w(this.LOG_TAG, "start Living end");

                        try {
                            this.reportJoinChannel();
                            this.mJoinChannelStartTs = System.currentTimeMillis();
                            // The first report runs 10000 ms (10 s) after joining. If the work
                            // handler was never created, the exception is caught and only printed.
                            this.mWorkHandler.postDelayed(this.mReportRunnable, 10000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        appendAPIStack("startLiveRTMP1");
                        return;
                    }

                    if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO || this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                        appendAPIStack("startLiveARTP");
                        // The engine is fetched again here, so a null from setStreamInfo does not
                        // block a later attempt.
                        this.mRtcEngine = AliRtcEngine.getInstance(this.mContext);
                        if (this.mRtcEngine == null) {
                            Log.e(this.LOG_TAG, "startLive mRtcEngine is null");
                            return;
                        }

                        this.mRtcEngine.setRtcEngineEventListener(this.mRtcEventListener);
                        // The video type publishes frames from an external camera source. The
                        // audio type publishes no video. Both publish audio and disable the dual
                        // stream.
                        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                            this.setPluginListener(this.mPluginListener);
                            this.mRtcEngine.publishLocalVideoStream(true);
                            this.mRtcEngine.setExternalVideoSource(true, true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
                            this.startWithThirdPartyPushStream();
                        } else {
                            this.mRtcEngine.publishLocalVideoStream(false);
                        }

                        this.mRtcEngine.publishLocalAudioStream(true);
                        this.mRtcEngine.publishLocalDualStream(false);
                    }
                }

            }
        }
    }
}
