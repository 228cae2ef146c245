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
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.lflivecontroller.utils.LFLiveNetwork;

public class LFLiveController extends BaseCommentModel {
    private static transient IpChange $ipChange;
    private String LOG_TAG = "LFLiveController";
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private LFRtmpProcessor mRtmpProcessor;
    private Handler mHandler = null;
    private long mRetryDurationMs = 0L;
    private long mRetryBeginAnchorMs = 0L;
    private YKPublishEngine mPublishEngine;
    private StreamInfo mStreamInfo;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private long mAPMLogCounter = 0;
    private boolean mIsBackground = false;
    private boolean mIsInteractive = false;
    private int mInteractiveTimes = 0;
    private int mRTT = 0;
    private int mBandwidthBps = 0;
    private float mLossRate = 0.0f;
    private long mLiveDuration = 0;
    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;
    private boolean mReportStartUpload = false;
    private String mSessionId = "";
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;
    private boolean mUploading = false;
    private Handler mWorkHandler = null;
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    private boolean mReportLiving = false;
    private Context mContext;

    private int mReconnectCnt = 0;
    private boolean mIsNetTerrible = false;
    private boolean mReconnectFlag = false;
    private long mRTMPReconnectAnchor = 0;

    /**
     * Synchronized so concurrent stop requests tear down in sequence. Only the RTMP stream type is
     * handled; any other type returns without changing state.
     */
    private synchronized void stopLiveInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "354")) {
            change.ipc$dispatch("354", new Object[]{this});
            return;
        }

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMPInternal");

            mIsNetTerrible = false;

            stopTimerDoSampler();

            Log.w(LOG_TAG, "Stop Living Internal begin");

            // mIsNetTerrible and the sampler timer are reset even when no upload is active. The
            // handler, processor and receiver are only torn down while mUploading is true, so a
            // second call ends here.
            if (!mUploading) {
                return;
            }

            // Pending callbacks are dropped before the processor is stopped and cleared, so no
            // queued task runs against the null references set below.
            mHandler.removeCallbacksAndMessages(null);

            mUploading = false;

            // The processor is stopped before stop() and before the engine and processor
            // references are dropped.
            mRtmpProcessor.stop();

            stop();

            // Once these are null, reportMONITOR1 and reportMONITOR2 fall back to empty or zero
            // values wherever they read engine parameters.
            mPublishEngine = null;
            mRtmpProcessor = null;

            Log.w(LOG_TAG, "Stop Living end");

            // The leave-channel report and the removal of mReportRunnable run later on
            // mWorkHandler. They happen after this method has returned and released the lock.
            mWorkHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "57")) {
                        change.ipc$dispatch("57", new Object[]{this});
                        return;
                    }
                    reportLeaveChannel();

                    if (mReportRunnable != null && mReportRunnable != null) {
                        mWorkHandler.removeCallbacks(mReportRunnable);
                    }
                }
            });

            // Any exception from unregistering is ignored, and the reference is cleared either
            // way, so the receiver is unregistered at most once per registration.
            if (mNetworkBroadcast != null) {
                try {
                    mContext.unregisterReceiver(mNetworkBroadcast);
                } catch (Exception e) {}
                mNetworkBroadcast = null;
            }

            appendAPIStack("stopLiveRTMP1Internal");
        }
    }

    /**
     * Returns per-session counters and flags to their field initial values. mStreamInfo,
     * mSessionId, mStreamType, mDisableAPM and mUploading are left as they are.
     */
    private void resetParamsInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "356")) {
            change.ipc$dispatch("356", new Object[]{this});
            return;
        }
        mAPMLogCounter = 0;
        mErrorCode = 0;
        mErrorMsg = "no error";
        mIsBackground = false;
        mIsInteractive = false;
        mInteractiveTimes = 0;
        mRTT = 0;
        mBandwidthBps = 0;
        mLossRate = 0.0f;
        mLiveDuration = 0;

        mRTPScheduleComplete = false;
        // -1 is the initial value, which 0 could not stand for.
        mRTPScheduleResult = -1;

        mRetryDurationMs = 0;
        mRetryBeginAnchorMs = 0;

        mReLivingTimes = 0;

        mRTMPReconnectAnchor = 0;
        mReconnectFlag = false;
        mReconnectCnt = 0;

        mIsReportLiving = false;
        mReportStartUpload = false;
        mReportLiving = false;

        mVideoRealBps = 0;
        mVideoRealFps = 0;
    }

    /**
     * Commits one "startUpload" record with the stream configuration. Nothing is sent when APM is
     * disabled or no stream info is set.
     */
    private void reportMONITOR1() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "357")) {
            change.ipc$dispatch("357", new Object[]{this});
            return;
        }
        
        if (mDisableAPM) {
            return;
        }

        if (mStreamInfo == null) {
            return;
        }

        // Incremented only after both guards pass, and shared with reportMONITOR2, so logCounter
        // numbers the records actually committed in this session.
        mAPMLogCounter++;

        DimensionValueSet dimen = DimensionValueSet.create();

        dimen.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
        dimen.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
        dimen.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
        dimen.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
        dimen.setValue("sessionID", mSessionId);

        // RTP asks the publish engine for its version and reports "" when there is no engine. RTMP
        // sends a fixed string. The ARTP types leave sdkVer unset.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            String rtpEngineVersion = "";
            if (mPublishEngine != null) {
                rtpEngineVersion = (String) mPublishEngine.getParam("sdkVersion");
            }
            dimen.setValue("sdkVer", rtpEngineVersion);
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("sdkVer", "2.0.0.0");
        }

        dimen.setValue("streamName", mStreamInfo.getAlias());
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            dimen.setValue("liveType", "RTP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("liveType", "RTMP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
            dimen.setValue("liveType", "ARTP_VIDEO");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            dimen.setValue("liveType", "ARTP_AUDIO");
        }
        // streamPushURL is only set for RTMP, from the API host, and for RTP, from the engine's
        // SDP URL. The ARTP types omit it.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("streamPushURL", mStreamInfo.getApiHost());
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            String sdpUrl = "";
            if (mPublishEngine != null) {
                sdpUrl = (String) mPublishEngine.getParam("uploadSDPUrl");
            }
            dimen.setValue("streamPushURL", sdpUrl);
        }

        dimen.setValue("videoFrameRate", String.valueOf(getVideoTargetFps()));
        // The sample rate and audio format are fixed strings, not read from the recorder.
        dimen.setValue("audioSampleRate", "16000");
        dimen.setValue("videoSize", String.valueOf(getVideoEncodeEndTargetWidth()) + "x" + String.valueOf(getVideoEncodeEndTargetHeight()));
        dimen.setValue("videoBitrate", String.valueOf(getVideoTargetBitPerSecond()));

        dimen.setValue("videoCodec", "0");
        dimen.setValue("videoCodecMode", "0");

        dimen.setValue("audioCaptureFormat", "PCM_16BIT"); // 写死
        dimen.setValue("audioCodec", "AAC-LC");
        dimen.setValue("audioBitrate", String.valueOf(getAudioEncoderTargetBitPerSecond()));
        dimen.setValue("errorCode", String.valueOf(mErrorCode));
        dimen.setValue("errorCodeMsg", mErrorMsg);
        dimen.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));

        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("logCounter", mAPMLogCounter);
        // The CPU ratio source depends on the API level: LFLiveCpuUtils on Android O and newer,
        // SystemStatsUtils below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        } else {
            measures.setValue("sysCPU", SystemStatsUtils.getSystemCpuRatio());
            measures.setValue("appCPU", SystemStatsUtils.getAppCpuRatio());
        }
        measures.setValue("sysMem", SystemStatsUtils.getSystemMemory(mContext));
        measures.setValue("appMem", SystemStatsUtils.getAppMemory(mContext));

        AppMonitor.Stat.commit("LiveSDK", "startUpload", dimen, measures);
    }

    /**
     * Commits one "uploading" record with live encoder, network and send statistics. It uses the
     * same guards and shared counter as reportMONITOR1.
     */
    private void reportMONITOR2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "360")) {
            change.ipc$dispatch("360", new Object[]{this});
            return;
        }
        
        if (mDisableAPM) {
            return;
        }

        if (mStreamInfo == null) {
            return;
        }

        mAPMLogCounter++;

        DimensionValueSet dimen = DimensionValueSet.create();

        dimen.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
        dimen.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
        dimen.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
        dimen.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
        dimen.setValue("sessionID", mSessionId);

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            String rtpEngineVersion = "";
            if (mPublishEngine != null) {
                rtpEngineVersion = (String) mPublishEngine.getParam("sdkVersion");
            }
            dimen.setValue("sdkVer", rtpEngineVersion);
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("sdkVer", "2.0.0.0");
        }

        dimen.setValue("streamName", mStreamInfo.getAlias());
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            dimen.setValue("liveType", "RTP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("liveType", "RTMP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
            dimen.setValue("liveType", "ARTP_VIDEO");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            dimen.setValue("liveType", "ARTP_AUDIO");
        }
        // Flags a bitrate drop when a real sample exists and is under 80% of the target. With a
        // 1,000,000 bps target, the threshold is 800,000, so 700,000 gives "1", while 0 (no sample
        // yet) gives "0".
        if (mVideoRealBps > 0 && mVideoRealBps < (getVideoTargetBitPerSecond() * 0.8)) {
            dimen.setValue("declineVideoBitrate", "1");
        } else {
            dimen.setValue("declineVideoBitrate", "0");
        }
        dimen.setValue("backgroundMode", mIsBackground ? "1" : "0");
        dimen.setValue("interactiveMode", mIsInteractive ? "1" : "0");
        dimen.setValue("errorCode", String.valueOf(mErrorCode));
        dimen.setValue("errorCodeMsg", mErrorMsg);
        dimen.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));

        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("logCounter", mAPMLogCounter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        } else {
            measures.setValue("sysCPU", SystemStatsUtils.getSystemCpuRatio());
            measures.setValue("appCPU", SystemStatsUtils.getAppCpuRatio());
        }
        measures.setValue("sysMem", SystemStatsUtils.getSystemMemory(mContext));
        measures.setValue("appMem", SystemStatsUtils.getAppMemory(mContext));

        measures.setValue("videoCaptureFPS", getCameraPreviewFps());
        measures.setValue("videoProcessTime", getVideoProcessDurationMs());
        measures.setValue("videoEncodeFPS", getVideoEncodeInputFps());
        measures.setValue("videoEncodedFPS", getVideoEncodeOutputFps());
        measures.setValue("videoEncodedBitrate", getVideoEncodeOutputBps());
        measures.setValue("videoTargetBitrate", mVideoRealBps);
        measures.setValue("videoEncodeTime", getVideoEncodeDelayMs());
        measures.setValue("audioCaptureFPS", getAudioRecorderFps());
        measures.setValue("audioProcessTime", getAudioProcessDurationMs());
        measures.setValue("audioEncodeFPS", getAudioEncodeOutputFps());
        measures.setValue("audioCaptureSamplesPerFrame", getAudioRecorderSamplesPerFrame());
        measures.setValue("audioEncodeTime", getAudioEncodeDelayMs());
        measures.setValue("audioEncodeSamplesPerFrame", getAudioEncoderSamplesPerFrame());
        measures.setValue("audioEncodedBitrate", getAudioEncodeOutputBps());
        // RTP send statistics come from the engine's SendReport. Every field is 0 when there is no
        // engine or no report.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            SendReport report = null;
            if (mPublishEngine != null) {
                report = (SendReport) mPublishEngine.getParam("send report");
            }

            measures.setValue("sentAudioBitrate", report != null ? report.sentAudioBps : 0);
            measures.setValue("remainingAudioBufferDuration", report != null ? report.remainingAudioBufferDuration : 0);
            measures.setValue("sentAudioPack", report != null ? report.sentAudioPack : 0);
            measures.setValue("nackAudioPack", report != null ? report.nackAudioPack : 0);
            measures.setValue("fecAudioPack", report != null ? report.fecAudioPack : 0);
            measures.setValue("sentAudioRtcpPack", report != null ? report.sentAudioRtcpPack : 0);
            measures.setValue("recvAudioRtcpPack", report != null ? report.recvAudioRtcpPack : 0);

            measures.setValue("sentVideoBitrate", report != null ? report.sentVideoBps : 0);
            measures.setValue("remainingVideoBufferDuration", report != null ? report.remainingVideoBufferDuration : 0);
            measures.setValue("sentVideoPack", report != null ? report.sentVideoPack : 0);
            measures.setValue("nackVideoPack", report != null ? report.nackVideoPack : 0);
            measures.setValue("fecVideoPack", report != null ? report.fecVideoPack : 0);
            measures.setValue("sentVideoRtcpPack", report != null ? report.sentVideoRtcpPack : 0);
            measures.setValue("recvVideoRtcpPack", report != null ? report.recvVideoRtcpPack : 0);
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            measures.setValue("sentAudioBitrate", mPublishEngine != null ? (Integer) mPublishEngine.getParam("audioOutputBps") : 0);
            measures.setValue("remainingAudioBufferDuration", mPublishEngine != null ? (Long) mPublishEngine.getParam("audio interval ms") : 0);
            measures.setValue("sentAudioPack", mPublishEngine != null ? (Integer) mPublishEngine.getParam("audio sent pack") : 0);
            measures.setValue("nackAudioPack", 0);
            measures.setValue("fecAudioPack", 0);
            measures.setValue("sentAudioRtcpPack", 0);
            measures.setValue("recvAudioRtcpPack", 0);

            measures.setValue("sentVideoBitrate", mPublishEngine != null ? (Integer) mPublishEngine.getParam("videoOutputBps") : 0);
            measures.setValue("remainingVideoBufferDuration", mPublishEngine != null ? (Long) mPublishEngine.getParam("video interval ms") : 0);
            measures.setValue("sentVideoPack", mPublishEngine != null ? (Integer) mPublishEngine.getParam("video sent pack") : 0);
            measures.setValue("nackVideoPack", 0);
            measures.setValue("fecVideoPack", 0);
            measures.setValue("sentVideoRtcpPack", 0);
            measures.setValue("recvVideoRtcpPack", 0);
        }

        // RTT, loss rate and bandwidth are reported as last stored. They are 0 after
        // resetParamsInternal until new values arrive.
        measures.setValue("RTT", mRTT);
        measures.setValue("loseRate", mLossRate);
        measures.setValue("bandwidth", mBandwidthBps);

        AppMonitor.Stat.commit("LiveSDK", "uploading", dimen, measures);
    }

}
