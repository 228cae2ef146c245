/*
 * Runs one live broadcast over one of three transports, chosen by the StreamInfo stream type. RTP
 * and RTMP go through a YKPublishEngine wrapped in a processor, and ARTP video or audio goes
 * through AliRtcEngine. setStreamInfo must run first: it records the type, sets the audio and
 * video encoder configurations and transport defaults, and for RTMP starts a work thread and a
 * connectivity receiver. startLive and stopLive are synchronized, are gated by controllerState,
 * and branch on that same type to build or tear down the engine and processor. The stat getters
 * read counters from whichever publish engine currently exists.
 */
package com.youku.laifeng.livestudio.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;
import com.alivc.rtc.AliRtcEngine;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.baseutil.utils.LogUtil;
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

@SuppressWarnings("WeakerAccess")
public class GarbetoLiveController extends BaseCommentModel {
    /**
     * RTP sub-state: setStreamInfo and stopLive set PREPARED, and startLive requires PREPARED
     * before it moves to CONNECTING.
     */
    private RTPLiveState rtpState;
    private boolean isPaused;
    private Context mContext;
    private YKPublishEngine mPublishEngine;
    private LiveListener mLiveListener;
    private StreamInfo mStreamInfo;
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private Handler mHandler = null;
    private Handler mAPMHandler = null;
    /**
     * Taken from the "utdid" extra parameter in setStreamInfo; it stays empty when that key is
     * absent.
     */
    private String mUtdid = "";
    private boolean mRtpSEIEnable = false;
    private boolean mRtmpSEIEnable = false;
    private boolean mDisableAPM = false;
    /**
     * Broadcast length in whole seconds, computed in stopLive from mStartLiveAnchor.
     */
    private long mLiveDuration = 0;
    private long mStartLiveAnchor = 0;
    private String mSessionId = "";
    private int mLogLevel;
    /**
     * The default RTP API host is filled in only while this equals 2.
     */
    private int mLapiVersion = 2;
    /**
     * The RTP bitrate and fps defaults below are merged in setStreamInfo: the wider of the normal
     * and interactive ranges becomes the video configuration.
     */
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;

    /**
     * Guards the RTMP start and stop paths so that each runs at most once per session.
     */
    private boolean mUploading = false;
    private HandlerThread mWorkHandlerThread = null;
    private Handler mWorkHandler = null;
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    /**
     * Cleared only when the "stream_adaptive_switch" extra parameter is exactly "false"; any other
     * value or a missing key leaves it true.
     */
    private boolean mEnableAdaptive = true;
    private long mJoinChannelStartTs = 0;
    private LFRtmpProcessor mRtmpProcessor;
    private LFRtpProcessor mRtpProcessor;
    private LFRtpLiveAdvancedParams mUploadParams;
    private ArrayList<SendStats> mSamples = null;
    /**
     * Set equal to the maximum fps each time setVideoEncoderRange runs.
     */
    private int mTargetFPS = 0;
    private boolean mIsNetTerrible = false;
    private int mVideoMinFps = 0;
    private int mVideoMaxFps = 0;
    private int mVideoMinKbps = 0;
    private int mVideoMaxKbps = 0;
    /**
     * Shared start/stop gate: startLive proceeds only from INIT, and stopLive proceeds only from a
     * state other than INIT.
     */
    private LiveControllerState controllerState = LiveControllerState.INIT;
    //ARtc
    private AliRtcEngine mRtcEngine;

    /**
     * Reads an engine counter by key and casts it to int. Like the three getters below, it returns
     * 0 before an engine exists or after stopLive has cleared it.
     */
    public int getmAudioSenderInputBps() {
        if (mPublishEngine != null) {
            return (int) mPublishEngine.getParam("audioInputBps");
        }
        return 0;
    }

    public int getAudioSenderOutBps() {
        if (mPublishEngine != null) {
            return (int) mPublishEngine.getParam("audioOutputBps");
        }
        return 0;
    }

    public int getmSendlistInputCount() {
        if (mPublishEngine != null) {
            return (int) mPublishEngine.getParam("bufferInputCount");
        }
        return 0;
    }

    public int getmSendlistOutputCount() {
        if (mPublishEngine != null) {
            return (int) mPublishEngine.getParam("bufferOutputCount");
        }
        return 0;
    }

    public int getmSendlistLeftCount() {
        if (mPublishEngine != null) {
            return (int) mPublishEngine.getParam("bufferLeftCount");
        }
        return 0;
    }

    /**
     * Takes its bitrate arguments in the same units as the configuration's minBps and maxBps. The
     * target fps starts at the maximum, so a range of 10–20 fps gives mTargetFPS = 20.
     */
    public void setVideoEncoderRange(int minFps, int maxFps, int minBps, int maxBps) {
        mVideoMaxFps = maxFps;
        mVideoMinFps = minFps;
        mVideoMinKbps = minBps;
        mVideoMaxKbps = maxBps;
        mTargetFPS = mVideoMaxFps;
    }

    @Override
    public void setVideoConfiguration(YKMFEVideoConfiguration videoConfiguration) {
        // If the override helper returns null, the caller's configuration is kept unchanged.
        YKMFEVideoConfiguration config = updateVideoConfigFromOrange(videoConfiguration);
        if (config != null) {
            videoConfiguration = config;
        }
        // The minimum fps is passed through from the current field rather than from the
        // configuration, so only the fps maximum and the bitrates change here.
        setVideoEncoderRange(mVideoMinFps, videoConfiguration.fps, videoConfiguration.minBps, videoConfiguration.maxBps);
        super.setVideoConfiguration(videoConfiguration);
    }

    @Override
    public void setLiveListener(LiveListener lvListener) {
        this.mLiveListener = lvListener;
    }

    @Override
    public void setStreamInfo(final StreamInfo info) {
        LogUtil.i("GarbetoLiveController", "setStreamInfo start");
        // This assumes getExtraParams() returns a map; a missing "utdid" leaves the earlier value
        // in place.
        String utdid = (String) info.getExtraParams().get("utdid");
        if (utdid != null) {
            mUtdid = utdid;
        }
        mStreamInfo = info;
        mStreamType = info.getStreamType();
        // The RTP branch marks the state PREPARED, which is the precondition startLive checks
        // before connecting.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("setStreamInfoRTP");
            rtpState = RTPLiveState.PREPARED;
            // The RTP branch sets only the audio sample rate (48000); RTMP below also forces mono.
            YKMFEAudioConfiguration aConfig = new YKMFEAudioConfiguration.Builder().setFrequency(48000).build();
            setAudioConfiguration(aConfig);
            //rtp
            int rtpUploadMaxKbps = Math.max(mRtpUploadMaxKbps, mRtpUploadInteractiveMaxKbps);
            int rtpUploadMinKbps = Math.min(mRtpUploadMinKbps, mRtpUploadInteractiveMinKbps);
            int rtpUploadMaxFps = Math.max(mRtpUploadMaxFps, mRtpUploadInteractiveMaxFps);

            YKMFEVideoConfiguration rtpvideoConfig = new YKMFEVideoConfiguration.Builder().setBps(rtpUploadMinKbps, rtpUploadMaxKbps).setFps(rtpUploadMaxFps).build();
            setVideoConfiguration(rtpvideoConfig);
            // A default API host is supplied only when none was given;
            // LiveRtpConstant.UPLOAD_USE_HTTPS selects the HTTPS or plain HTTP scheme.
            if (mStreamInfo.getApiHost().isEmpty() && mLapiVersion == 2) {
                if (LiveRtpConstant.UPLOAD_USE_HTTPS) {
                    mStreamInfo.setApiHost("https://lapi.stream.example");
                } else {
                    mStreamInfo.setApiHost("http://lapi.stream.example");
                }
            }
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("setStreamInfoRTMP");
            // RTMP starts from the fixed 360p upload profile limits.
            int videoProfileMinBps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN;
            int videoProfileMaxBps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX;
            int videoProfileMaxFps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX;
            int videoProfileMinFps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN;

            YKMFEVideoConfiguration videoConfiguration = new YKMFEVideoConfiguration.Builder().setBps(videoProfileMinBps, videoProfileMaxBps).setFps(videoProfileMaxFps).build();
            YKMFEAudioConfiguration audioConfiguration = new YKMFEAudioConfiguration.Builder().setChannelCount(1).setFrequency(48000).build();

            setAudioConfiguration(audioConfiguration);
            setVideoConfiguration(videoConfiguration);
            // This runs after setVideoConfiguration to restore the profile's minimum fps, which
            // setVideoConfiguration would otherwise take from the previous field value.
            setVideoEncoderRange(videoProfileMinFps, videoProfileMaxFps, videoProfileMinBps, videoProfileMaxBps);
            setVideoEncodeFps(videoConfiguration.fps);
            String enableAdaptive = (String) info.getExtraParams().get("stream_adaptive_switch");
            if (enableAdaptive != null) {
                if (enableAdaptive.equals("false")) {
                    mEnableAdaptive = false;
                }
            }
            // The work thread is created once and reused across sessions; startLive and stopLive
            // post RTMP channel reports to it.
            if (mWorkHandler == null) {
                mWorkHandlerThread = new HandlerThread("LFRtmpWorkThread");
                mWorkHandlerThread.start();
                mWorkHandler = new Handler(mWorkHandlerThread.getLooper());
            }
            // The connectivity receiver is registered only once; any failure while registering it
            // is swallowed.
            if (mNetworkBroadcast == null) {
                try {
                    mNetworkBroadcast = new RTMPNetworkBroadcast();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    mContext.registerReceiver(mNetworkBroadcast, filter);
                } catch (Exception e) {

                }
            }
        } else if ((mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) || (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO)) {
            appendAPIStack("setStreamInfoARTP");
            // A missing engine is reported as error 40006 only when a listener is already set.
            mRtcEngine = AliRtcEngine.getInstance(mContext);
            if (mRtcEngine == null && mLiveListener != null) {
                mLiveListener.onError(40006);
                LogUtil.e("GarbetoLiveController", "setStreamInfo mRtcEngine is null");
            }
        }
    }


    @Override
    public synchronized void startLive() {
        LogUtil.i("GarbetoLiveController", "startLive start");
        // The config is initialised before the state check, so it runs even on an ignored repeated
        // call.
        RtpOrangeUtil.getInstance().initConfig();
        if (controllerState != LiveControllerState.INIT) {
            LiveRtpLog.w("start live already!!!");
            return;
        }
        // The state moves to START before the per-transport checks. An early return below
        // therefore still leaves START, and stopLive must run before another startLive is
        // accepted.
        controllerState = LiveControllerState.START;

        updateLiveParametersFromOrange();

        resetParamsInternal();

        // The start time feeds the duration computed in stopLive; a fresh session id is made for
        // every accepted start.
        mStartLiveAnchor = System.currentTimeMillis();
        mSessionId = UUID.randomUUID().toString();

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {

            appendAPIStack("startLiveRTP");
            if (rtpState != RTPLiveState.PREPARED) {
                LiveRtpLog.w("Can not start living, because it has not initialized");
                reportLivingError(40003, "get upload url failed.");
                return;
            }

            // check() result codes map to reported errors: 4 means sdk version (13000), 1 means
            // camera (11000), 2 means audio record (12000), and 3 means aec (12001). Any non-zero
            // code stops the start, including unmapped codes, which report nothing.
            int ret = check();

            switch (ret) {
                case 0:
                    break;
                case 4:
                    LiveRtpLog.w("Can not start living, because of sdk version error");
                    reportLivingError(13000, "Android sdk version error.");
                    break;
                case 1:
                    LiveRtpLog.w("Can not start living, because the camera have not open");
                    reportLivingError(11000, "The camera have not open");
                    break;
                case 2:
                    LiveRtpLog.w("Can not start living, because can not record the audio");
                    reportLivingError(12000, "Can not record the audio");
                    break;
                case 3:
                    LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                    reportLivingError(12001, "Doesn't support audio aec");
                    break;
                default:
                    break;
            }

            if (ret != 0) {
                return;
            }

            if (!checkStreamInfo()) {
                LiveRtpLog.w("Can not start living, because stream info error");
                reportLivingError(40004, "Can not start living, because stream info error");
                return;
            }

            LiveRtpLog.d("Start Connecting");

            // The engine is built only when absent. stopLive nulls it, so each new session after a
            // stop gets a new engine built with the current stream info.
            if (mPublishEngine == null) {
                Map<String, Object> spDataParams = new ArrayMap<String, Object>();
                spDataParams.put("token", mStreamInfo.getToken());
                spDataParams.put("alias", mStreamInfo.getAlias());
                spDataParams.put("lapiUrl", mStreamInfo.getApiHost());
                // The engine receives the bitrate ceiling of the video configuration that is in
                // effect, e.g. 1300 after the RTP setup in setStreamInfo.
                spDataParams.put("videoBps", mVideoConfiguration.maxBps);
                spDataParams.put("logLevel", mLogLevel);
                spDataParams.put("appId", mStreamInfo.getAppId());
                spDataParams.put("deviceId", mStreamInfo.getUserId());
                spDataParams.put("context", mContext);
                spDataParams.put("LapiVersion", 2);
                spDataParams.put("extraParam", "");

                mPublishEngine = new YKPublishEngine("", mYKPublishEngineListener, spDataParams);
            }

            if (mRtpProcessor == null) {
                mRtpProcessor = new LFRtpProcessor(mPublishEngine);
                setProcessor(mRtpProcessor);
            }

            rtpState = RTPLiveState.CONNECTING;
            isPaused = false;

            // Both the normal and interactive kbps limits are sent to the engine, so it can switch
            // between them.
            Map<String, Object> dataParams = new ArrayMap<String, Object>();
            dataParams.put("max kbps", mRtpUploadMaxKbps);
            dataParams.put("max interactive kbps", mRtpUploadInteractiveMaxKbps);
            dataParams.put("enable sei", mRtpSEIEnable);
            mPublishEngine.setParam(dataParams);
            mRtpProcessor.setEnableSei(mRtpSEIEnable);
            LogUtil.i("GarbetoLiveController", "rtp sei:" + mRtpSEIEnable);
            connectRtpServer();

            appendAPIStack("startLiveRTP1");

        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMP");
            // mUploading blocks a second RTMP start until stopLive clears it.
            mRtcEngine = AliRtcEngine.getInstance(mContext);
            if (mUploading) {
                return;
            }

            // Send-rate samples and the bad-network flag start fresh for each session.
            mSamples = new ArrayList<SendStats>();
            mIsNetTerrible = false;
            mUploading = true;
            // For RTMP the API host field is used directly as the stream URL for the engine.
            String streamUrl = mStreamInfo.getApiHost();
            if(mPublishEngine == null) {
                mPublishEngine = new YKPublishEngine(streamUrl, mYKPublishEngineListener, null);
            }

            // The processor and capture listener are attached once. If a processor survives, it is
            // only re-pointed at the current engine.
            if (mRtmpProcessor == null) {
                mRtmpProcessor = new LFRtmpProcessor(mPublishEngine);
                setProcessor(mRtmpProcessor);
                setCaptureListener(mCaptureListener);
            } else {
                mRtmpProcessor.resetPublishEngine(mPublishEngine);
            }
            setPluginListener(cameraPluginListener);
            mPublishEngine.start();
            mRtmpProcessor.setSEIEnable(mRtmpSEIEnable);
            LogUtil.i("GarbetoLiveController", "rtmp sei:" + mRtmpSEIEnable);
            LogUtil.w("GarbetoLiveController", "start Living end");

            // The join is reported first, then a timestamp is taken and a report task is scheduled
            // 10 seconds later on the work thread. Errors here do not abort the stream that has
            // already started.
            try {
                reportJoinChannel();
                mJoinChannelStartTs = System.currentTimeMillis();
                mWorkHandler.postDelayed(mReportRunnable, 10000);
            } catch(Exception e) {
                e.printStackTrace();
            }
            appendAPIStack("startLiveRTMP1");
        } else if ((mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) || (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO)) {
            appendAPIStack("startLiveARTP");
            mRtcEngine = AliRtcEngine.getInstance(mContext);
            if (mRtcEngine == null) {
                LogUtil.e("GarbetoLiveController", "startLive mRtcEngine is null");
                return;
            }
            mRtcEngine.setRtcEngineEventListener(mRtcEventListener);
            // The video variant switches the engine to an external camera-track source before
            // pushing frames. The audio variant disables video publishing. Both publish audio and
            // turn off the dual stream.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                setPluginListener(mPluginListener);
                mRtcEngine.publishLocalVideoStream(true);
                mRtcEngine.setExternalVideoSource(true, true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
                startWithThirdPartyPushStream();
            } else {
                mRtcEngine.publishLocalVideoStream(false);
            }
            mRtcEngine.publishLocalAudioStream(true);
            mRtcEngine.publishLocalDualStream(false);
        }
    }

    @Override
    public synchronized void stopLive() {
        LogUtil.i("GarbetoLiveController", "stopLive start");
        // A repeated stop, or a stop without a start, is ignored; the state goes back to INIT so
        // the next startLive is accepted.
        if (controllerState == LiveControllerState.INIT) {
            LiveRtpLog.w("stop live already!!!");
            return;
        }

        controllerState = LiveControllerState.INIT;

        // Integer division truncates, so 90,500 ms of streaming records 90 seconds.
        mLiveDuration = (System.currentTimeMillis() - mStartLiveAnchor) / 1000;
        if (!mDisableAPM) {
            reportMONITOR4();
        }
        mAPMHandler.removeCallbacksAndMessages(null);

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("stopLiveRTP");
            // If the RTP state is already PREPARED, the session was stopped before and only the
            // controller state and monitoring steps above have run.
            if (rtpState == RTPLiveState.PREPARED) {
                LiveRtpLog.d("have stop before, so needn't stop this time.");
                return;
            }
            LiveRtpLog.d("stop living");
            rtpState = RTPLiveState.PREPARED;

            if(mPublishEngine != null) {
                mPublishEngine.stop();
            }

            mHandler.removeCallbacks(liveStatusTimerRunnable);
            mHandler.removeCallbacks(null);

            ReportModule.StopReport();

            // The engine, processor and upload parameters are cleared after the base stop, so the
            // next RTP start rebuilds them.
            super.stop();
            clearThreadPool();
            mUploadParams = null;
            mPublishEngine = null;
            mRtpProcessor = null;
            appendAPIStack("stopLiveRTP1");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMP");
            mIsNetTerrible = false;
            stopTimerDoSampler();
            LogUtil.w("GarbetoLiveController", "Stop Living begin");
            if (!mUploading) {
                return;
            }
            // Pending main-handler work is dropped before the processor stops, so no queued task
            // runs against a stopped session.
            mHandler.removeCallbacksAndMessages(null);
            mUploading = false;
            if (mRtmpProcessor != null) {
                mRtmpProcessor.stop();
            }
            stop();
            mRtmpProcessor = null;
            mPublishEngine = null;

            LogUtil.w("GarbetoLiveController", "Stop Living end");

            // The leave report runs on the work thread, and the periodic report task scheduled in
            // startLive is cancelled there as well.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportLeaveChannel();
                    if (mReportRunnable != null) {
                        mWorkHandler.removeCallbacks(mReportRunnable);
                    }
                }
            });
            appendAPIStack("stopLiveRTMP1");
        } else if ((mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) || (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO)) {
            appendAPIStack("stopLiveARTP");
            if (mRtcEngine == null) {
                LogUtil.e("GarbetoLiveController", "stopLive mRtcEngine is null");
                return;
            }
            // This reverses the ARTP start: the plugin listener is detached and the third-party
            // push stops before video publishing is turned off. The external video source is
            // turned off for both variants.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                setPluginListener(null);
                stopWithThirdPartyPushStream();
                mRtcEngine.publishLocalVideoStream(false);
            }
            mRtcEngine.publishLocalAudioStream(false);
            mRtcEngine.setExternalVideoSource(false, false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
        }
    }

    /**
     * States of one RTP session; this class writes only PREPARED and CONNECTING.
     */
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    /**
     * Gate for startLive and stopLive; only INIT and START are assigned in this class.
     */
    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    /**
     * One send-rate sample; mSamples holds these for an RTMP session and is replaced on each RTMP
     * start.
     */
    public class SendStats {
        int sendListSize;
        int sendSpeed;
        int sendSpeedStatus;
    }

}
