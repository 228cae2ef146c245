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
import com.youku.lflivecontroller.alirtc.AliRtcProcessor;
import com.youku.lflivecontroller.rtmp.LFRtmpDiamondConfig;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.lflivecontroller.rtp.RtpOrangeUtil;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

// Drives live streaming over RTP, RTMP and ARTP.
@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    private static transient IpChange $ipChange;
    private boolean isPaused;
    private AliRtcProcessor mAliRtcProcessor;
    private LiveListener mLiveListener;
    private int mLogLevel;
    private YKPublishEngine mPublishEngine;
    private AliRtcEngine mRtcEngine;
    private LFRtmpProcessor mRtmpProcessor;
    private LFRtpProcessor mRtpProcessor;
    private RTPLiveState mState;
    private StreamInfo mStreamInfo;
    private String LOG_TAG = "LFLiveController";
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private String mUtdid = "";
    private boolean mRtpSEIEnable = false;
    private boolean mRtmpSEIEnable = false;
    private long mStartLiveAnchor = 0L;
    private String mSessionId = "";
    private int mLapiVersion = 2;
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private boolean mUploading = false;
    private HandlerThread mWorkHandlerThread = null;
    private Handler mWorkHandler = null;
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    private boolean mEnableAdaptive = true;
    private long mJoinChannelStartTs = 0L;
    private ArrayList<RTMPSampleItem> mSamples = null;
    private int mTargetFPS = 0;
    private boolean mIsNetTerrible = false;
    private int mVideoMinFps = 0;
    private int mVideoMaxFps = 0;
    private int mVideoMinKbps = 0;
    private int mVideoMaxKbps = 0;
    private Context mContext;
    private LiveControllerState mLiveState;

    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    private void reStartLiveInternal() {
        IpChange change = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded with the same
        // arguments and the body below does not run.
        if (AndroidInstantRuntime.support(change, "153")) {
            change.ipc$dispatch("153", new Object[]{this});
            return;
        }
        // Stop runs first so that start sees a stopped controller. In the reverse order, the stop
        // would end the session that had just started.
        stopLiveInternal();
        startLiveInternal();
    }

    public int getNetworkBadCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "156")) {
            return (Integer) change.ipc$dispatch("156", new Object[]{this});
        }
        // This returns 0 until a publish engine exists, and the other sender counters below do the
        // same.
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("network bad count");
        }
        return 0;
    }

    public int getVideoSenderInputBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158")) {
            return (Integer) change.ipc$dispatch("158", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("videoInputBps");
        }
        return 0;
    }

    public int getVideoSenderOutBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161")) {
            return (Integer) change.ipc$dispatch("161", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("videoOutputBps");
        }
        return 0;
    }

    public int getmAudioSenderInputBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163")) {
            return (Integer) change.ipc$dispatch("163", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("audioInputBps");
        }
        return 0;
    }

    public int getAudioSenderOutBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165")) {
            return (Integer) change.ipc$dispatch("165", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("audioOutputBps");
        }
        return 0;
    }

    public int getmSendlistInputCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167")) {
            return (Integer) change.ipc$dispatch("167", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("bufferInputCount");
        }
        return 0;
    }

    public int getmSendlistOutputCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168")) {
            return (Integer) change.ipc$dispatch("168", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("bufferOutputCount");
        }
        return 0;
    }

    public int getmSendlistLeftCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170")) {
            return (Integer) change.ipc$dispatch("170", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("bufferLeftCount");
        }
        return 0;
    }

    public boolean getNetStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172")) {
            return (Boolean) change.ipc$dispatch("172", new Object[]{this});
        }
        // True means the network was judged terrible. Each RTMP start clears it.
        return mIsNetTerrible;
    }

    public void setVideoEncoderRange(int mVideoMinFps, int mVideoMaxFps, int mVideoMinKbps, int mVideoMaxKbps) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174")) {
            change.ipc$dispatch("174", new Object[]{this, mVideoMinFps, mVideoMaxFps, mVideoMinKbps, mVideoMaxKbps});
            return;
        }
        this.mVideoMaxFps = mVideoMaxFps;
        this.mVideoMinFps = mVideoMinFps;
        this.mVideoMinKbps = mVideoMinKbps;
        this.mVideoMaxKbps = mVideoMaxKbps;
        // Every new range resets the target fps to the new maximum.
        mTargetFPS = this.mVideoMaxFps;
    }

    @Override
    public void setVideoConfiguration(YKMFEVideoConfiguration configuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175")) {
            change.ipc$dispatch("175", new Object[]{this, configuration});
            return;
        }
        YKMFEVideoConfiguration orangeConfiguration = updateVideoConfigFromOrange(configuration);
        if (orangeConfiguration != null) {
            configuration = orangeConfiguration;
        }
        // Only the maximum fps and the bitrate range come from the configuration; the minimum fps
        // keeps its current value.
        setVideoEncoderRange(mVideoMinFps, configuration.fps, configuration.minBps, configuration.maxBps);
        super.setVideoConfiguration(configuration);
    }

    @Override
    public void setLiveListener(LiveListener mLiveListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177")) {
            change.ipc$dispatch("177", new Object[]{this, mLiveListener});
            return;
        }
        this.mLiveListener = mLiveListener;
    }

    @Override
    public void setStreamInfo(StreamInfo mStreamInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178")) {
            change.ipc$dispatch("178", new Object[]{this, mStreamInfo});
            return;
        }
        Log.i(LOG_TAG, "setStreamInfo start");
        // A missing utdid keeps the previous value.
        String utdid = (String) mStreamInfo.getExtraParams().get("utdid");
        if (utdid != null) {
            mUtdid = utdid;
        }
        this.mStreamInfo = mStreamInfo;
        mStreamType = mStreamInfo.getStreamType();
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("setStreamInfoRTP");
            mState = RTPLiveState.PREPARED;
            setAudioConfiguration(new YKMFEAudioConfiguration.Builder().setFrequency(48000).build());
            // The encoder range covers both the normal and the interactive profile. With the
            // defaults that is min(800, 400) = 400 to max(1300, 1000) = 1300 kbps at max(20, 18) =
            // 20 fps.
            int max = Math.max(mRtpUploadMaxKbps, mRtpUploadInteractiveMaxKbps);
            int min = Math.min(mRtpUploadMinKbps, mRtpUploadInteractiveMinKbps);
            int maxFps = Math.max(mRtpUploadMaxFps, mRtpUploadInteractiveMaxFps);
            setVideoConfiguration(new YKMFEVideoConfiguration.Builder().setBps(min, max).setFps(maxFps).build());
            // Fall back to the default upload API host when no URL was given
            if (mStreamInfo.getUrl().isEmpty() && mLapiVersion == 2) {
                if (LiveRtpConstant.UPLOAD_USE_HTTPS) {
                    this.mStreamInfo.setUrl("https://upload-api.example");
                    return;
                }
                this.mStreamInfo.setUrl("http://upload-api.example");
            }
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("setStreamInfoRTMP");
            int minKbps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN;
            int maxKbps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX;
            int maxFps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX;
            int minFps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN;
            YKMFEVideoConfiguration configuration = new YKMFEVideoConfiguration.Builder().setBps(minKbps, maxKbps).setFps(maxFps)
                    .build();
            setAudioConfiguration(new YKMFEAudioConfiguration.Builder().setChannelCount(1).setFrequency(48000).build());
            setVideoConfiguration(configuration);
            // This runs after setVideoConfiguration, which already set the range from the previous
            // minimum fps and whatever configuration it ended up using. This call makes the range
            // exactly the 360p profile values, minimum fps included.
            setVideoEncoderRange(minFps, maxFps, minKbps, maxKbps);
            setVideoEncodeFps(configuration.fps);
            String adaptiveSwitch = (String) mStreamInfo.getExtraParams().get("stream_adaptive_switch");
            // Only the exact string "false" turns adaptation off. Any other value, or no entry,
            // leaves the current setting.
            if (adaptiveSwitch != null && adaptiveSwitch.equals("false")) {
                mEnableAdaptive = false;
            }
            // The work thread is created once and reused across stream info updates and restarts.
            if (mWorkHandler == null) {
                mWorkHandlerThread = new HandlerThread("LFRtmpWorkThread");
                mWorkHandlerThread.start();
                mWorkHandler = new Handler(mWorkHandlerThread.getLooper());
            }
            if (mNetworkBroadcast == null) {
                try {
                    // The field is set before registerReceiver. If registration throws, the field
                    // stays non-null and later calls do not try again.
                    mNetworkBroadcast = new RTMPNetworkBroadcast();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    mContext.registerReceiver(mNetworkBroadcast, filter);
                } catch (Exception e) {}
            }
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO
                || mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("setStreamInfoARTP");
            mAliRtcProcessor = new AliRtcProcessor(mContext);
            // The error reaches the caller only if a listener is already set, so setLiveListener
            // has to run before this to see it.
            if (mAliRtcProcessor.getRtcEngine() == null) {
                LiveListener mLiveListener = this.mLiveListener;
                if (mLiveListener != null) {
                    mLiveListener.onError(40006);
                    Log.e(LOG_TAG, "setStreamInfo mRtcEngine is null");
                }
            }
        }
    }

    @Override
    public synchronized void startLive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180")) {
            change.ipc$dispatch("180", new Object[]{this});
            return;
        }
        Log.i(LOG_TAG, "startLive start");
        RtpOrangeUtil.getInstance().initConfig();
        // Any state other than INIT, the pause state included, means the call is ignored.
        if (mLiveState != LiveControllerState.INIT) {
            LiveRtpLog.w("start live already!!!");
            return;
        }
        mLiveState = LiveControllerState.START;
        updateLiveParametersFromOrange();
        resetParamsInternal();
        // Every accepted start takes a new anchor time and session id before any of the checks
        // below, so a start that then fails still replaces them.
        mStartLiveAnchor = System.currentTimeMillis();
        mSessionId = UUID.randomUUID().toString();
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("startLiveRTP");
            // setStreamInfo for RTP sets PREPARED, so it has to run before this.
            if (mState != RTPLiveState.PREPARED) {
                LiveRtpLog.w("Can not start living, because it has not initialized");
                reportLivingError(40003, "get upload url failed.");
                return;
            }
            // A result of 0 means ready. Codes 1 to 4 each report their own error. Any other
            // nonzero value stops the start without a report.
            int check = check();
            if (check != 1) {
                if (check != 2) {
                    if (check != 3) {
                        if (check == 4) {
                            LiveRtpLog.w("Can not start living, because of sdk version error");
                            reportLivingError(13000, "Android sdk version error.");
                        }
                    } else {
                        LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                        reportLivingError(12001, "Doesn't support audio aec");
                    }
                } else {
                    LiveRtpLog.w("Can not start living, because can not record the audio");
                    reportLivingError(12000, "Can not record the audio");
                }
            } else {
                LiveRtpLog.w("Can not start living, because the camera have not open");
                reportLivingError(11000, "The camera have not open");
            }
            if (check != 0) {
                return;
            }
            if (!checkStreamInfo()) {
                LiveRtpLog.w("Can not start living, because stream info error");
                reportLivingError(40004, "Can not start living, because stream info error");
                return;
            }
            LiveRtpLog.d("Start Connecting");
            // The engine and processor are built on the first start and reused afterwards. The
            // parameters below are pushed again on every start.
            if (mPublishEngine == null) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("token", mStreamInfo.getToken());
                map.put("alias", mStreamInfo.getAlias());
                map.put("lapiUrl", mStreamInfo.getUrl());
                // This uses the maximum bitrate of the video configuration that is current when
                // the engine is first created.
                map.put("videoBps", mVideoConfiguration.maxBps);
                map.put("logLevel", mLogLevel);
                map.put("appId", mStreamInfo.getAppId());
                map.put("deviceId", mStreamInfo.getUserId());
                map.put("context", mContext);
                map.put("LapiVersion", 2);
                map.put("extraParam", "");
                mPublishEngine = new YKPublishEngine("", mYKPublishEngineListener, map);
            }
            if (mRtpProcessor == null) {
                mRtpProcessor = new LFRtpProcessor(mPublishEngine);
                setProcessor(mRtpProcessor);
            }
            mState = RTPLiveState.CONNECTING;
            isPaused = false;
            Map<String, Object> map = new ArrayMap<>();
            map.put("max kbps", mRtpUploadMaxKbps);
            map.put("max interactive kbps", mRtpUploadInteractiveMaxKbps);
            map.put("enable sei", mRtpSEIEnable);
            mPublishEngine.setParam(map);
            mRtpProcessor.setEnableSei(mRtpSEIEnable);
            Log.i(LOG_TAG, "rtp sei:" + mRtpSEIEnable);
            connectRtpServer();
            appendAPIStack("startLiveRTP1");
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMP");
            // This guards against a second RTMP start while uploading is already running.
            if (mUploading) {
                return;
            }
            // The samples and the bad-network flag start fresh for every upload.
            mSamples = new ArrayList<>();
            mIsNetTerrible = false;
            mUploading = true;
            String url = mStreamInfo.getUrl();
            // The engine is created only when absent, so it keeps the URL from the first RTMP
            // start.
            if (mPublishEngine == null) {
                mPublishEngine = new YKPublishEngine(url, mYKPublishEngineListener, null);
            }
            if (mRtmpProcessor == null) {
                mRtmpProcessor = new LFRtmpProcessor(mPublishEngine);
                setProcessor(mRtmpProcessor);
                setCaptureListener(mCaptureListener);
            } else {
                mRtmpProcessor.resetPublishEngine(mPublishEngine);
            }
            mPublishEngine.start();
            mRtmpProcessor.setSEIEnable(mRtmpSEIEnable);
            Log.i(LOG_TAG, "rtmp sei:" + mRtmpSEIEnable);
            Log.w(LOG_TAG, "start Living end");
            try {
                // The report is scheduled on the work thread that setStreamInfo creates for RTMP.
                // An exception from reporting or scheduling is printed and the stream keeps
                // running.
                reportJoinChannel();
                mJoinChannelStartTs = System.currentTimeMillis();
                mWorkHandler.postDelayed(mReportRunnable, 10000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendAPIStack("startLiveRTMP1");
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO
                || mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("startLiveARTP");
            mRtcEngine = AliRtcEngine.getInstance(mContext);
            if (mRtcEngine == null) {
                Log.e(LOG_TAG, "startLive mRtcEngine is null");
                return;
            }
            mRtcEngine.setRtcEngineEventListener(mRtcEventListener);
            // Only video streams take frames from the external source. Audio is published either
            // way, and the dual stream stays off.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                setPluginListener(mPluginListener);
                mRtcEngine.publishLocalVideoStream(true);
                mRtcEngine.setExternalVideoSource(true, true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera,
                        AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
                startWithThirdPartyPushStream();
            } else {
                mRtcEngine.publishLocalVideoStream(false);
            }
            mRtcEngine.publishLocalAudioStream(true);
            mRtcEngine.publishLocalDualStream(false);
        }
    }
}
