package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.utils.SystemStatsUtils;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.SendReport;
import com.youku.laifeng.livebase.core.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.lflivecontroller.utils.LFLiveNetwork;

import java.util.ArrayList;

/**
 * Deprecated controller for one push session. It starts and stops the RTMP upload and sends two
 * AppMonitor reports under "LiveSDK": "startUpload" and "uploading".
 */
@Deprecated
public class LFLiveStudioController extends BaseCommentModel{

    /**
     * Every non-trivial method first asks the runtime whether its own id string is supported. If
     * it is, the call is forwarded to this object and the local body does not run.
     */
    private static transient IpChange $ipChange;

    private YKPublishEngine mPublishEngine;
    private LFRtmpProcessor mRtmpProcessor;
    private StreamInfo mStreamInfo;
    private String LOG_TAG = "LFLiveController";
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private Handler mHandler = null;
    private long mRetryDurationMs = 0;
    private long mRetryBeginAnchorMs = 0;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    /**
     * One counter is shared by both reports and goes up once per committed report. For example, a
     * startUpload report followed by two uploading reports carry 1, 2 and 3. resetParamsInternal
     * sets it back to 0.
     */
    private long mAPMLogCounter = 0;
    private boolean mIsBackground = false;
    private boolean mIsInteractive = false;
    private int mInteractiveTimes = 0;
    private int mRTT = 0;
    private int mBandwidthBps = 0;
    private float mLossRate = 0.0F;
    private long mLiveDuration = 0;
    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;
    private boolean mReportStartUpload = false;
    private String mSessionId = "";
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    private boolean mRTPScheduleComplete = false;
    /**
     * Starts at -1 together with mRTPScheduleComplete false. resetParamsInternal restores both.
     */
    private int mRTPScheduleResult = -1;
    private boolean mUploading = false;
    private Handler mWorkHandler = null;
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    private boolean mReportLiving = false;
    private long mJoinChannelStartTs = 0;
    private int mReconnectCnt = 0;
    private ArrayList<RTMPSampleItem> mSamples = null;
    private boolean mIsNetTerrible = false;
    private boolean mReconnectFlag = false;
    private long mRTMPReconnectAnchor = 0;
    private Context mContext;

    /**
     * Only acts for STREAM_RTMP. mUploading makes repeat calls do nothing until stopLiveInternal
     * clears it.
     */
    private synchronized void startLiveInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "199")) {
            ipChange.ipc$dispatch("199", new Object[]{this});
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMPInternal");
            if (!this.mUploading) {
                // Each start gets a fresh sample list and clears the bad-network flag.
                this.mSamples = new ArrayList();
                this.mIsNetTerrible = false;
                this.mUploading = true;
                String host = this.mStreamInfo.getApiHost();
                // An existing engine is kept. The engine must exist before the processor below,
                // because the processor is built around it.
                if (this.mPublishEngine == null) {
                    this.mPublishEngine = new YKPublishEngine(host, this.mYKPublishEngineListener, null);
                }
                // On the PK path no LFRtmpProcessor is created or re-bound.
                if (supportPk()) {
                    if (!useAgoraRtcPK()) {
                        useAliRtcPK();
                    }
                } else if (this.mRtmpProcessor == null) {
                    this.mRtmpProcessor = new LFRtmpProcessor(this.mPublishEngine);
                    setProcessor(this.mRtmpProcessor);
                    setCaptureListener(this.mCaptureListener);
                } else {
                    // An existing processor is pointed at the current engine instead of being
                    // rebuilt.
                    this.mRtmpProcessor.resetPublishEngine(this.mPublishEngine);
                }
                this.mPublishEngine.start();
                Log.w(this.LOG_TAG, "start Living Internal end");
                // reportJoinChannel is called before the join timestamp is taken. Any exception
                // here, including a null mWorkHandler, is swallowed, so the start still completes
                // without the timestamp or the 10 s report runnable.
                try {
                    reportJoinChannel();
                    this.mJoinChannelStartTs = System.currentTimeMillis();
                    // The first mReportRunnable run is queued 10000 ms after the join report.
                    this.mWorkHandler.postDelayed(this.mReportRunnable, 10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appendAPIStack("startLiveRTMP1Internal");
            }
        }
    }

    /**
     * Only acts for STREAM_RTMP. The net flag and the sampler timer are cleared even when no
     * upload is running.
     */
    private synchronized void stopLiveInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200")) {
            ipChange.ipc$dispatch("200", new Object[]{this});
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMPInternal");
            this.mIsNetTerrible = false;
            stopTimerDoSampler();
            Log.w(this.LOG_TAG, "Stop Living Internal begin");
            if (this.mUploading) {
                // Queued mHandler messages are dropped before the engine and processor are nulled
                // below, so none of them runs against a torn-down session.
                this.mHandler.removeCallbacksAndMessages(null);
                this.mUploading = false;
                this.mRtmpProcessor.stop();
                stop();
                // Both references are nulled, so the next start builds a new engine and processor.
                this.mPublishEngine = null;
                this.mRtmpProcessor = null;
                Log.w(this.LOG_TAG, "Stop Living end");
                // The leave report and the removal of the pending report runnable run on
                // mWorkHandler. They come after anything already queued there.
                this.mWorkHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "429")) {
                            ipChange.ipc$dispatch("429", new Object[]{this});
                            return;
                        }
                        LFLiveStudioController.this.reportLeaveChannel();
                        if (!(LFLiveStudioController.this.mReportRunnable == null || LFLiveStudioController.this.mReportRunnable == null)) {
                            LFLiveStudioController.this.mWorkHandler.removeCallbacks(LFLiveStudioController.this.mReportRunnable);
                        }
                    }
                });
                if (this.mNetworkBroadcast != null) {
                    // Any exception from unregisterReceiver is ignored. The field is nulled either
                    // way, so unregistering is never tried twice.
                    try {
                        this.mContext.unregisterReceiver(this.mNetworkBroadcast);
                    } catch (Exception e) {
                    }
                    this.mNetworkBroadcast = null;
                }
                appendAPIStack("stopLiveRTMP1Internal");
            }
        }
    }

    /**
     * Returns the per-session counters and flags to their field defaults. mSessionId, mStreamInfo,
     * mStreamType, mDisableAPM, mUploading and the handlers are left unchanged.
     */
    private void resetParamsInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201")) {
            ipChange.ipc$dispatch("201", new Object[]{this});
            return;
        }
        this.mAPMLogCounter = 0;
        this.mErrorCode = 0;
        this.mErrorMsg = "no error";
        this.mIsBackground = false;
        this.mIsInteractive = false;
        this.mInteractiveTimes = 0;
        this.mRTT = 0;
        this.mBandwidthBps = 0;
        this.mLossRate = 0;
        this.mLiveDuration = 0;
        this.mRTPScheduleComplete = false;
        this.mRTPScheduleResult = -1;
        this.mRetryDurationMs = 0;
        this.mRetryBeginAnchorMs = 0;
        this.mReLivingTimes = 0;
        this.mRTMPReconnectAnchor = 0;
        this.mReconnectFlag = false;
        this.mReconnectCnt = 0;
        this.mIsReportLiving = false;
        this.mReportStartUpload = false;
        this.mReportLiving = false;
        this.mVideoRealBps = 0;
        this.mVideoRealFps = 0;
    }

    /**
     * Sends the "startUpload" report. Nothing is sent and the counter does not move when
     * mDisableAPM is set or mStreamInfo is null.
     */
    private void reportMONITOR1() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "202")) {
            if (this.mDisableAPM) {
                return;
            }
            if (this.mStreamInfo != null) {
                this.mAPMLogCounter++;
                DimensionValueSet create = DimensionValueSet.create();
                create.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
                create.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
                create.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
                create.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
                create.setValue("sessionID", this.mSessionId);
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    YKPublishEngine yKPublishEngine = this.mPublishEngine;
                    // For RTP the version comes from the engine, or "" when there is no engine.
                    // For ARTP types no sdkVer is set.
                    create.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    create.setValue("sdkVer", "2.0.0.0");
                }
                create.setValue("streamName", this.mStreamInfo.getAlias());
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    create.setValue("liveType", "RTP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    create.setValue("liveType", "RTMP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    create.setValue("liveType", "ARTP_VIDEO");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    create.setValue("liveType", "ARTP_AUDIO");
                }
                // streamPushURL is set only for RTMP and RTP.
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    create.setValue("streamPushURL", this.mStreamInfo.getApiHost());
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    YKPublishEngine yKPublishEngine2 = this.mPublishEngine;
                    create.setValue("streamPushURL", yKPublishEngine2 != null ? (String) yKPublishEngine2.getParam("uploadSDPUrl") : "");
                }
                create.setValue("videoFrameRate", String.valueOf(getVideoTargetFps()));
                // These values are fixed strings and are not read from the encoders.
                create.setValue("audioSampleRate", "16000");
                create.setValue("videoSize", String.valueOf(getVideoEncodeEndTargetWidth()) + "x" + String.valueOf(getVideoEncodeEndTargetHeight()));
                create.setValue("videoBitrate", String.valueOf(getVideoTargetBitPerSecond()));
                create.setValue("videoCodec", "0");
                create.setValue("videoCodecMode", "0");
                create.setValue("audioCaptureFormat", "PCM_16BIT");
                create.setValue("audioCodec", "AAC-LC");
                create.setValue("audioBitrate", String.valueOf(getAudioEncoderTargetBitPerSecond()));
                create.setValue("errorCode", String.valueOf(this.mErrorCode));
                create.setValue("errorCodeMsg", this.mErrorMsg);
                create.setValue("clientIp", LFLiveNetwork.getIPAddress(this.mContext));
                MeasureValueSet create2 = MeasureValueSet.create();
                create2.setValue("logCounter", (double) this.mAPMLogCounter);
                // CPU ratios come from LFLiveCpuUtils on API 26 and above, and from
                // SystemStatsUtils below that.
                if (Build.VERSION.SDK_INT >= 26) {
                    create2.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
                    create2.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
                } else {
                    create2.setValue("sysCPU", SystemStatsUtils.getSystemCpuRatio());
                    create2.setValue("appCPU", SystemStatsUtils.getAppCpuRatio());
                }
                create2.setValue("sysMem", (double) SystemStatsUtils.getSystemMemory(this.mContext));
                create2.setValue("appMem", (double) SystemStatsUtils.getAppMemory(this.mContext));
                AppMonitor.Stat.commit("LiveSDK", "startUpload", create, create2);
            }
        } else {
            ipChange.ipc$dispatch("202", new Object[]{this});
        }
    }

    /**
     * Sends the periodic "uploading" report. It is skipped on the same conditions as
     * reportMONITOR1 and adds to the same counter.
     */
    private void reportMONITOR2() {
        String declined;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "203")) {
            if (this.mDisableAPM) {
                return;
            }
            if (this.mStreamInfo != null) {
                this.mAPMLogCounter++;
                DimensionValueSet create = DimensionValueSet.create();
                create.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
                create.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
                create.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
                create.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
                create.setValue("sessionID", this.mSessionId);
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    YKPublishEngine yKPublishEngine = this.mPublishEngine;
                    create.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    create.setValue("sdkVer", "2.0.0.0");
                }
                create.setValue("streamName", this.mStreamInfo.getAlias());
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    create.setValue("liveType", "RTP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    create.setValue("liveType", "RTMP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    create.setValue("liveType", "ARTP_VIDEO");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    create.setValue("liveType", "ARTP_AUDIO");
                }
                // The bitrate counts as declined when the real rate is below 80% of the target.
                if (this.mVideoRealBps <= 0 || ((double) this.mVideoRealBps) >= ((double) getVideoTargetBitPerSecond()) * 0.8d) {
                    declined = "0";
                } else {
                    declined = "1";
                }
                create.setValue("declineVideoBitrate", declined);
                create.setValue("backgroundMode", this.mIsBackground ? "1" : "0");
                create.setValue("interactiveMode", this.mIsInteractive ? "1" : "0");
                create.setValue("errorCode", String.valueOf(this.mErrorCode));
                create.setValue("errorCodeMsg", this.mErrorMsg);
                create.setValue("clientIp", LFLiveNetwork.getIPAddress(this.mContext));
                MeasureValueSet create2 = MeasureValueSet.create();
                create2.setValue("logCounter", (double) this.mAPMLogCounter);
                if (Build.VERSION.SDK_INT >= 26) {
                    create2.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
                    create2.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
                } else {
                    create2.setValue("sysCPU", SystemStatsUtils.getSystemCpuRatio());
                    create2.setValue("appCPU", SystemStatsUtils.getAppCpuRatio());
                }
                create2.setValue("sysMem", (double) SystemStatsUtils.getSystemMemory(this.mContext));
                create2.setValue("appMem", (double) SystemStatsUtils.getAppMemory(this.mContext));
                create2.setValue("videoCaptureFPS", (double) getCameraPreviewFps());
                create2.setValue("videoProcessTime", (double) getVideoProcessDurationMs());
                create2.setValue("videoEncodeFPS", (double) getVideoEncodeInputFps());
                create2.setValue("videoEncodedFPS", (double) getVideoEncodeOutputFps());
                create2.setValue("videoEncodedBitrate", (double) getVideoEncodeOutputBps());
                // This field records the measured mVideoRealBps, not the configured target.
                create2.setValue("videoTargetBitrate", (double) this.mVideoRealBps);
                create2.setValue("videoEncodeTime", (double) getVideoEncodeDelayMs());
                create2.setValue("audioCaptureFPS", (double) getAudioRecorderFps());
                create2.setValue("audioProcessTime", (double) getAudioProcessDurationMs());
                create2.setValue("audioEncodeFPS", (double) getAudioEncodeOutputFps());
                create2.setValue("audioCaptureSamplesPerFrame", (double) getAudioRecorderSamplesPerFrame());
                create2.setValue("audioEncodeTime", (double) getAudioEncodeDelayMs());
                create2.setValue("audioEncodeSamplesPerFrame", (double) getAudioEncoderSamplesPerFrame());
                create2.setValue("audioEncodedBitrate", (double) getAudioEncodeOutputBps());
                double d = 0.0d;
                // For RTP every transport field comes from the engine's SendReport. All of them
                // fall back to 0 when the engine or the report is null.
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    SendReport sendReport = null;
                    YKPublishEngine yKPublishEngine2 = this.mPublishEngine;
                    if (yKPublishEngine2 != null) {
                        sendReport = (SendReport) yKPublishEngine2.getParam("send report");
                    }
                    create2.setValue("sentAudioBitrate", sendReport != null ? (double) sendReport.sentAudioBps : 0.0d);
                    create2.setValue("remainingAudioBufferDuration", sendReport != null ? (double) sendReport.remainingAudioBufferDuration : 0.0d);
                    create2.setValue("sentAudioPack", sendReport != null ? (double) sendReport.sentAudioPack : 0.0d);
                    create2.setValue("nackAudioPack", sendReport != null ? (double) sendReport.nackAudioPack : 0.0d);
                    create2.setValue("fecAudioPack", sendReport != null ? (double) sendReport.fecAudioPack : 0.0d);
                    create2.setValue("sentAudioRtcpPack", sendReport != null ? (double) sendReport.sentAudioRtcpPack : 0.0d);
                    create2.setValue("recvAudioRtcpPack", sendReport != null ? (double) sendReport.recvAudioRtcpPack : 0.0d);
                    create2.setValue("sentVideoBitrate", sendReport != null ? (double) sendReport.sentVideoBps : 0.0d);
                    create2.setValue("remainingVideoBufferDuration", sendReport != null ? (double) sendReport.remainingVideoBufferDuration : 0.0d);
                    create2.setValue("sentVideoPack", sendReport != null ? (double) sendReport.sentVideoPack : 0.0d);
                    create2.setValue("nackVideoPack", sendReport != null ? (double) sendReport.nackVideoPack : 0.0d);
                    create2.setValue("fecVideoPack", sendReport != null ? (double) sendReport.fecVideoPack : 0.0d);
                    create2.setValue("sentVideoRtcpPack", sendReport != null ? (double) sendReport.sentVideoRtcpPack : 0.0d);
                    create2.setValue("recvVideoRtcpPack", sendReport != null ? (double) sendReport.recvVideoRtcpPack : d);
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    YKPublishEngine yKPublishEngine3 = this.mPublishEngine;
                    // With a non-null engine these keys must return a non-null Integer or Long. A
                    // null or another type throws at the cast or the unboxing.
                    create2.setValue("sentAudioBitrate", yKPublishEngine3 != null ? ((Integer) yKPublishEngine3.getParam("audioOutputBps")).intValue() : 0.0d);
                    YKPublishEngine yKPublishEngine4 = this.mPublishEngine;
                    create2.setValue("remainingAudioBufferDuration", yKPublishEngine4 != null ? ((Long) yKPublishEngine4.getParam("audio interval ms")).longValue() : 0.0d);
                    YKPublishEngine yKPublishEngine5 = this.mPublishEngine;
                    create2.setValue("sentAudioPack", yKPublishEngine5 != null ? ((Integer) yKPublishEngine5.getParam("audio sent pack")).intValue() : 0.0d);
                    // NACK, FEC and RTCP counts are always 0 for RTMP.
                    create2.setValue("nackAudioPack", 0.0d);
                    create2.setValue("fecAudioPack", 0.0d);
                    create2.setValue("sentAudioRtcpPack", 0.0d);
                    create2.setValue("recvAudioRtcpPack", 0.0d);
                    YKPublishEngine yKPublishEngine6 = this.mPublishEngine;
                    create2.setValue("sentVideoBitrate", yKPublishEngine6 != null ? ((Integer) yKPublishEngine6.getParam("videoOutputBps")).intValue() : 0.0d);
                    YKPublishEngine yKPublishEngine7 = this.mPublishEngine;
                    create2.setValue("remainingVideoBufferDuration", yKPublishEngine7 != null ? ((Long) yKPublishEngine7.getParam("video interval ms")).longValue() : 0.0d);
                    YKPublishEngine yKPublishEngine8 = this.mPublishEngine;
                    create2.setValue("sentVideoPack", yKPublishEngine8 != null ? ((Integer) yKPublishEngine8.getParam("video sent pack")).intValue() : 0.0d);
                    create2.setValue("nackVideoPack", 0.0d);
                    create2.setValue("fecVideoPack", 0.0d);
                    create2.setValue("sentVideoRtcpPack", 0.0d);
                    create2.setValue("recvVideoRtcpPack", 0.0d);
                }
                // RTT, loss rate and bandwidth are cleared to 0 by resetParamsInternal.
                create2.setValue("RTT", (double) this.mRTT);
                create2.setValue("loseRate", (double) this.mLossRate);
                create2.setValue("bandwidth", (double) this.mBandwidthBps);
                AppMonitor.Stat.commit("LiveSDK", "uploading", create, create2);
            }
        } else {
            ipChange.ipc$dispatch("203", new Object[]{this});
        }
    }
}
