/*
 * Builds and commits four kinds of AppMonitor statistics events under the "LiveSDK" module: stream
 * setup ("startUpload"), periodic progress ("uploading"), stall or failure ("uploadingFail") and
 * stream end ("uploadEnd"). Each report method runs only while monitoring is enabled and stream
 * info is set. Each one fills a DimensionValueSet with identity fields (time, user, room, screen,
 * session, stream type) and a MeasureValueSet with numbers. Shared fields hold the last error,
 * network figures, mode flags and a running log counter, and all four methods read them.
 * Publish-engine values are fetched by string key through getParam, with empty or zero fallbacks
 * when the engine is null.
 */
package com.youku.laifeng.livestudio.controller;

import android.content.Context;
import android.os.Build;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.garbeto.lfrtmpengine.utils.DeviceStatsUtils;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.SendReport;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.lflivecontroller.utils.LFLiveNetwork;

/**
 * 直播controller
 */
public class GarbetoLiveController extends BaseCommentModel {

    /**
     * Source of uid, room, screen and stream alias for every report; while it is null, all four
     * report methods return without committing anything or advancing the log counter.
     */
    private StreamInfo mStreamInfo;
    /**
     * Selects the per-protocol branches in every report: the sdkVer source, the liveType label,
     * the push URL source and which transport statistics are gathered. The ARTP types get a
     * liveType label but no sdkVer or streamPushURL dimension.
     */
    private StreamInfo.STREAM_TYPE mStreamType =StreamInfo.STREAM_TYPE.STREAM_RTP;

    /**
     * When true, every report method is skipped entirely, including the counter increment.
     */
    private boolean mDisableAPM = false;            //是否关闭推流监控

    /**
     * Sent as text in the startUpload, uploading and uploadingFail events; the defaults 0 and "no
     * error" are what gets reported when nothing has set an error.
     */
    private int mErrorCode = 0;                     //发生错误的code值
    private String mErrorMsg = "no error";          //发生错误的msg信息
    /**
     * Shared by all four reports and incremented just before each event is built. The first
     * committed event carries logCounter 1, the second 2, and so on across event kinds, so gaps
     * show that events were skipped.
     */
    private long mAPMLogCounter = 0;                //推流监控次数统计
    private boolean mIsBackground = false;          //后台直播标记
    private boolean mIsInteractive = false;         //连麦模式标记
    private int mInteractiveTimes = 0;              //连麦次数统计
    /**
     * Reported unchanged as the RTT, loseRate and bandwidth measures in both the uploading and
     * uploadingFail events.
     */
    private int mRTT = 0;                           //推流的rtt
    private int mBandwidthBps = 0;                  //推流的带宽
    private float mLossRate = 0.0f;                 //推流的丢包率
    /**
     * Reported only in the uploadEnd event as liveTime, alongside the reconnect and interactive
     * counts.
     */
    private long mLiveDuration = 0;                 //推流的时长
    private int mReLivingTimes = 0;                 //推流断网重连的次数

    /**
     * Sent verbatim as the sessionID dimension in all four events, so an empty string is reported
     * as-is until a value is assigned.
     */
    private String mSessionId = "";                 //每一次直播唯一标识，传给APM监控
    /**
     * Read by the progress report for the bitrate-drop flag; 0
     * means no value yet.
     */
    private int mVideoRealBps = 0;

    /**
     * Needed for the clientIp dimension and for both memory measures; the uploadEnd event does not
     * read it.
     */
    private Context mContext;
    /**
     * Queried by string keys such as "sdkVersion", "uploadSDPUrl" and "send report". Wherever the
     * code checks it for null, the fallback is an empty string or 0 instead of a value read from
     * the engine.
     */
    private YKPublishEngine mPublishEngine;

    /*发送状态统计*/
    public class SendStats{
        int sendSpeedStatus;    //拥塞状态
        int sendSpeed;          //发送速度
        int sendListSize;       //发送缓冲区大小
    }


    /**
     * 直播参数上传 （流创建与参数设置）
     */
    private void reportMONITOR1(){
        // Runs only when monitoring is enabled and mStreamInfo is non-null; otherwise nothing is
        // counted or committed.
        if (!mDisableAPM && mStreamInfo != null) {
            //更新日志计数器
            mAPMLogCounter += 1;

            //设置维度
            DimensionValueSet dimensionSet = DimensionValueSet.create();

            dimensionSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            dimensionSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
            dimensionSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
            dimensionSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
            dimensionSet.setValue("sessionID", mSessionId);

            // RTP reads the version from the engine, while RTMP reports a fixed string; the ARTP
            // types set no sdkVer.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP){
                dimensionSet.setValue("sdkVer", "2.0.0.0");
            }
            dimensionSet.setValue("streamName", mStreamInfo.getAlias());
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("liveType", "RTP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionSet.setValue("liveType", "RTMP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionSet.setValue("liveType", "ARTP_VIDEO");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionSet.setValue("liveType", "ARTP_AUDIO");
            }
            // For RTMP the push address is the stream info's API host, and for RTP it is the
            // engine's "uploadSDPUrl" parameter. The ARTP types leave this dimension unset.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionSet.setValue("streamPushURL", mStreamInfo.getApiHost());
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("streamPushURL", mPublishEngine != null ? (String) mPublishEngine.getParam("uploadSDPUrl") : "");
            }
            dimensionSet.setValue("videoFrameRate", String.valueOf(getVideoTargetFps()));
            // The audio sample rate and the codec and format fields below are fixed strings, not
            // values read from the encoder.
            dimensionSet.setValue("audioSampleRate", "16000");
            // Joins width and height with "x"; for example, a target of 720 by 1280 is reported as
            // "720x1280".
            dimensionSet.setValue("videoSize", String.valueOf(getVideoEncodeEndTargetWidth()) + "x" + String.valueOf(getVideoEncodeEndTargetHeight()));
            dimensionSet.setValue("videoBitrate", String.valueOf(getVideoTargetBitPerSecond()));
            dimensionSet.setValue("videoCodec", "0");
            dimensionSet.setValue("videoCodecMode", "0");
            dimensionSet.setValue("audioCaptureFormat", "PCM_16BIT");
            dimensionSet.setValue("audioCodec", "AAC-LC");
            dimensionSet.setValue("audioBitrate", String.valueOf(getAudioEncoderTargetBitPerSecond()));
            dimensionSet.setValue("errorCode", String.valueOf(mErrorCode));
            dimensionSet.setValue("errorCodeMsg", mErrorMsg);
            // The client address is recomputed through LFLiveNetwork on each report instead of
            // being cached.
            dimensionSet.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));

            //设置度量
            MeasureValueSet measureSet = MeasureValueSet.create();

            // Already includes this event, because the counter was incremented at the top of the
            // method.
            measureSet.setValue("logCounter", mAPMLogCounter);

            //获取手机CPU的占比值
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // On Android 8.0 (API level 26) and above, CPU ratios come from LFLiveCpuUtils;
                // older releases use DeviceStatsUtils instead. Both paths fill the same two keys,
                // so the event layout does not depend on the OS version.
                measureSet.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());        //系统CPU
                measureSet.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());          //App CPU
            }else {
                measureSet.setValue("sysCPU", DeviceStatsUtils.getSysCpu());        //系统CPU
                measureSet.setValue("appCPU", DeviceStatsUtils.getAppCpu());        //App CPU
            }

            //获取手机内存的占比值
            measureSet.setValue("sysMem", DeviceStatsUtils.getSysMem(mContext));       //系统内存
            measureSet.setValue("appMem", DeviceStatsUtils.getAppMem(mContext));       //App内存

            // Commits the setup event; the error fields describe whatever error state is current
            // at the moment of this call.
            AppMonitor.Stat.commit("LiveSDK", "startUpload", dimensionSet, measureSet);
        }
    }


    /**
     * 直播正在进行 （整体直播）
     */
    private void reportMONITOR2() {
        // Uses the same guard as the other reports: disabled monitoring or missing stream info
        // skips the whole progress event.
        if (!mDisableAPM && mStreamInfo != null) {
            //更新计数器
            mAPMLogCounter += 1;

            //设置维度
            DimensionValueSet dimensionSet = DimensionValueSet.create();

            dimensionSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            dimensionSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
            dimensionSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
            dimensionSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
            dimensionSet.setValue("sessionID", mSessionId);

            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP){
                dimensionSet.setValue("sdkVer", "2.0.0.0");
            }
            dimensionSet.setValue("streamName", mStreamInfo.getAlias());
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("liveType", "RTP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionSet.setValue("liveType", "RTMP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionSet.setValue("liveType", "ARTP_VIDEO");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionSet.setValue("liveType", "ARTP_AUDIO");
            }

            // Flags a bitrate drop only when a real bitrate is known and is below 80% of the
            // target. For example, with a target of 1,000,000 bps the threshold is 800,000, so a
            // real rate of 700,000 gives "1". A real rate of 0 always gives "0", because 0 means
            // no value yet.
            boolean declineVideoBitrate = false;
            if(mVideoRealBps > 0 && mVideoRealBps < getVideoTargetBitPerSecond() * 0.8){
                declineVideoBitrate = true;
            }
            dimensionSet.setValue("declineVideoBitrate", declineVideoBitrate ? "1" : "0");
            // Mode flags are encoded as "1" or "0" strings rather than booleans.
            dimensionSet.setValue("backgroundMode", mIsBackground ? "1" : "0");
            dimensionSet.setValue("interactiveMode", mIsInteractive ? "1" : "0");
            dimensionSet.setValue("errorCode", String.valueOf(mErrorCode));
            dimensionSet.setValue("errorCodeMsg", mErrorMsg);
            dimensionSet.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));

            //设置度量
            MeasureValueSet measureSet = MeasureValueSet.create();

            measureSet.setValue("logCounter", mAPMLogCounter);

            //获取手机CPU的占比值
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                measureSet.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());        //系统CPU
                measureSet.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());          //App CPU
            }else {
                measureSet.setValue("sysCPU", DeviceStatsUtils.getSysCpu());        //系统CPU
                measureSet.setValue("appCPU", DeviceStatsUtils.getAppCpu());        //App CPU
            }

            //获取手机内存的占比值
            measureSet.setValue("sysMem", DeviceStatsUtils.getSysMem(mContext));       //系统内存
            measureSet.setValue("appMem", DeviceStatsUtils.getAppMem(mContext));       //App内存

            //视频采集帧率
            measureSet.setValue("videoCaptureFPS", getCameraPreviewFps());
            //视频IMAGE处理耗时
            measureSet.setValue("videoProcessTime", getVideoProcessDurationMs());
            //视频编码帧率
            measureSet.setValue("videoEncodeFPS", getVideoEncodeInputFps());
            //视频输出帧率
            measureSet.setValue("videoEncodedFPS", getVideoEncodeOutputFps());
            //视频输出码率
            measureSet.setValue("videoEncodedBitrate", getVideoEncodeOutputBps());
            //视频目标码率
            measureSet.setValue("videoTargetBitrate", getVideoTargetBitPerSecond());
            //视频编码耗时
            measureSet.setValue("videoEncodeTime", getVideoEncodeDelayMs());

            //音频采集帧率
            measureSet.setValue("audioCaptureFPS", getAudioRecorderFps());
            //音频PCM处理耗时
            measureSet.setValue("audioProcessTime", getAudioProcessDurationMs());
            //音频编码帧率
            measureSet.setValue("audioEncodeFPS", getAudioEncodeOutputFps());
            //音频采集帧大小
            measureSet.setValue("audioCaptureSamplesPerFrame", getAudioRecorderSamplesPerFrame());
            //音频编码耗时
            measureSet.setValue("audioEncodeTime", getAudioEncodeDelayMs());
            //音频编码帧大小
            measureSet.setValue("audioEncodeSamplesPerFrame", getAudioEncoderSamplesPerFrame());
            //音频输出码率
            measureSet.setValue("audioEncodedBitrate", getAudioEncodeOutputBps());

            // RTP takes one SendReport snapshot from the engine and reads every transport counter
            // from it. If either the engine or the report is null, each counter falls back to 0,
            // so the event keeps the same keys.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                SendReport sendReport = null;
                if (mPublishEngine != null) {
                    // Reads the snapshot once so that all RTP counters in this event come from the
                    // same report object.
                    sendReport = (SendReport) mPublishEngine.getParam("send report");
                }
                measureSet.setValue("sentAudioBitrate", sendReport != null ? sendReport.sentAudioBps : 0);              //音频输出码率
                measureSet.setValue("remainingAudioBufferDuration", sendReport != null ? sendReport.remainingAudioBufferDuration : 0);     //音频包缓冲区大小
                measureSet.setValue("sentAudioPack", sendReport != null ? sendReport.sentAudioPack : 0);                                   //音频发送包数量
                measureSet.setValue("nackAudioPack", sendReport != null ? sendReport.nackAudioPack : 0);                                   //音频重传包数量
                measureSet.setValue("fecAudioPack", sendReport != null ? sendReport.fecAudioPack : 0);                                     //音频FEC包数量
                measureSet.setValue("sentAudioRtcpPack", sendReport != null ? sendReport.sentAudioRtcpPack : 0);                     //音频发送RTCP包数量
                measureSet.setValue("recvAudioRtcpPack", sendReport != null ? sendReport.recvAudioRtcpPack : 0);                     //音频接收RTCP包数量
                measureSet.setValue("sentVideoBitrate", sendReport != null ? sendReport.sentVideoBps : 0);                           //视频输出码率
                measureSet.setValue("remainingVideoBufferDuration", sendReport != null ? sendReport.remainingVideoBufferDuration : 0);     //视频包缓冲区大小
                measureSet.setValue("sentVideoPack", sendReport != null ? sendReport.sentVideoPack : 0);                                   //视频发送包数量
                measureSet.setValue("nackVideoPack", sendReport != null ? sendReport.nackVideoPack : 0);                                   //视频重传包数量
                measureSet.setValue("fecVideoPack", sendReport != null ? sendReport.fecVideoPack : 0);                                     //视频FEC包数量
                measureSet.setValue("sentVideoRtcpPack", sendReport != null ? sendReport.sentVideoRtcpPack : 0);                     //视频发送RTCP包数量
                measureSet.setValue("recvVideoRtcpPack", sendReport != null ? sendReport.recvVideoRtcpPack : 0);                     //视频接收RTCP包数量
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                // RTMP reads bitrate, interval and sent-packet counts as separate engine
                // parameters, unboxed through casts; the ARTP types add no transport counters at
                // all.
                measureSet.setValue("sentAudioBitrate", mPublishEngine != null ? (int)mPublishEngine.getParam("audioOutputBps") : 0);       //音频输出码率
                measureSet.setValue("remainingAudioBufferDuration", mPublishEngine != null ? (long)mPublishEngine.getParam("audio interval ms") : 0);    //音频包缓冲区大小
                measureSet.setValue("sentAudioPack", mPublishEngine != null ? (int)mPublishEngine.getParam("audio sent pack") : 0);       //音频发送包数量
                // Retransmit, FEC and RTCP counts are reported as a fixed 0 for RTMP, which keeps
                // the same key set as the RTP branch.
                measureSet.setValue("nackAudioPack", 0);                      //音频重传包数量
                measureSet.setValue("fecAudioPack", 0);                        //音频FEC包数量
                measureSet.setValue("sentAudioRtcpPack", 0);            //音频发送RTCP包数量
                measureSet.setValue("recvAudioRtcpPack", 0);            //音频接收RTCP包数量
                measureSet.setValue("sentVideoBitrate", mPublishEngine != null ? (int)mPublishEngine.getParam("videoOutputBps") : 0);      //视频输出码率
                measureSet.setValue("remainingVideoBufferDuration", mPublishEngine != null ? (long)mPublishEngine.getParam("video interval ms") : 0);   //视频包缓冲区大小
                measureSet.setValue("sentVideoPack", mPublishEngine != null ? (int)mPublishEngine.getParam("video sent pack") : 0);      //视频发送包数量
                measureSet.setValue("nackVideoPack", 0);                      //视频重传包数量
                measureSet.setValue("fecVideoPack", 0);                        //视频FEC包数量
                measureSet.setValue("sentVideoRtcpPack", 0);            //视频发送RTCP包数量
                measureSet.setValue("recvVideoRtcpPack", 0);            //视频接收RTCP包数量
            }
            // The network figures are added after the protocol branch, so they appear in every
            // uploading event whatever the stream type.
            measureSet.setValue("RTT", mRTT);                    //rtt
            measureSet.setValue("loseRate", mLossRate);                        //丢包率
            measureSet.setValue("bandwidth", mBandwidthBps);             //带宽

            // Commits the progress event under the "uploading" point.
            AppMonitor.Stat.commit("LiveSDK", "uploading", dimensionSet, measureSet);
        }
    }

    /**
     * 直播出现卡顿或者中断 （直播过程中的错误码监控）
     */
    private void reportMONITOR3() {
        // Same guard as the other reports; the failure event is dropped when monitoring is off or
        // stream info is missing.
        if (!mDisableAPM && mStreamInfo != null) {
            //更新日志计数器
            mAPMLogCounter += 1;

            //设置维度
            DimensionValueSet dimensionSet = DimensionValueSet.create();

            dimensionSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            dimensionSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
            dimensionSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
            dimensionSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
            dimensionSet.setValue("sessionID", mSessionId);

            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP){
                dimensionSet.setValue("sdkVer", "2.0.0.0");
            }
            dimensionSet.setValue("streamName", mStreamInfo.getAlias());
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("liveType", "RTP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionSet.setValue("liveType", "RTMP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionSet.setValue("liveType", "ARTP_VIDEO");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionSet.setValue("liveType", "ARTP_AUDIO");
            }
            // These codec and format dimensions are fixed strings, as in the setup event.
            dimensionSet.setValue("videoCodec", "0");
            dimensionSet.setValue("videoCodecMode", "0");
            dimensionSet.setValue("audioCaptureFormat", "PCM_16BIT");
            dimensionSet.setValue("errorCode", String.valueOf(mErrorCode));
            dimensionSet.setValue("errorCodeMsg", mErrorMsg);
            // Records whether the failure happened in background or interactive mode, using the
            // same flag encoding as the progress event.
            dimensionSet.setValue("backgroundMode", mIsBackground ? "1" : "0");
            dimensionSet.setValue("interactiveMode", mIsInteractive ? "1" : "0");
            dimensionSet.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));

            //设置度量
            MeasureValueSet measureSet = MeasureValueSet.create();

            measureSet.setValue("logCounter", mAPMLogCounter);

            //获取手机CPU的占比值
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                measureSet.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());        //系统CPU
                measureSet.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());          //App CPU
            }else {
                measureSet.setValue("sysCPU", DeviceStatsUtils.getSysCpu());        //系统CPU
                measureSet.setValue("appCPU", DeviceStatsUtils.getAppCpu());        //App CPU
            }

            //获取手机内存的占比值
            measureSet.setValue("sysMem", DeviceStatsUtils.getSysMem(mContext));       //系统内存
            measureSet.setValue("appMem", DeviceStatsUtils.getAppMem(mContext));       //App内存

            // Network state at the moment of failure comes from the same fields the progress event
            // reads.
            measureSet.setValue("RTT", mRTT);                           //rtt
            measureSet.setValue("loseRate", mLossRate);                        //丢包率
            measureSet.setValue("bandwidth", mBandwidthBps);             //带宽
            // Buffer durations are always reported as 0 in this event; no engine query is made.
            measureSet.setValue("remainingAudioBufferDuration", 0);     //音频包缓冲区大小
            measureSet.setValue("remainingVideoBufferDuration", 0);     //视频包缓冲区大小

            // Commits the failure event under the "uploadingFail" point.
            AppMonitor.Stat.commit("LiveSDK", "uploadingFail", dimensionSet, measureSet);
        }
    }

    /**
     * 直播结束
     */
    private void reportMONITOR4() {
        // Same guard as the other reports; no end event is committed without stream info or while
        // monitoring is disabled.
        if (!mDisableAPM && mStreamInfo != null) {
            //更新日志计数器
            mAPMLogCounter += 1;

            //设置维度
            DimensionValueSet dimensionSet = DimensionValueSet.create();

            dimensionSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            dimensionSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
            dimensionSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
            dimensionSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
            dimensionSet.setValue("sessionID", mSessionId);

            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP){
                dimensionSet.setValue("sdkVer", "2.0.0.0");
            }
            dimensionSet.setValue("streamName", mStreamInfo.getAlias());
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionSet.setValue("liveType", "RTP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionSet.setValue("liveType", "RTMP");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionSet.setValue("liveType", "ARTP_VIDEO");
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionSet.setValue("liveType", "ARTP_AUDIO");
            }

            //设置度量
            MeasureValueSet measureSet = MeasureValueSet.create();

            measureSet.setValue("logCounter", mAPMLogCounter);
            // Duration, reconnect count and interactive count are reported exactly as held in the
            // fields at the time of the call.
            measureSet.setValue("liveTime", mLiveDuration);
            measureSet.setValue("liveReconnectTimes", mReLivingTimes);
            measureSet.setValue("liveInteractiveTimes", mInteractiveTimes);

            // Commits the end-of-stream event under the "uploadEnd" point.
            AppMonitor.Stat.commit("LiveSDK", "uploadEnd", dimensionSet, measureSet);
        }
    }
}
