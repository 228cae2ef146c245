package com.youku.lflivecontroller;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.utils.SystemStatsUtils;
import com.garbeto.rtc.push.YKPublishEngine;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.lflivecontroller.utils.LFLiveNetwork;
import com.youku.lflivecontroller.utils.LFScheduleInfo;
import com.youku.lflivecontroller.utils.LFSdpInfo;
import com.youku.lflivecontroller.utils.LFTimeCostInfo;
import org.json.JSONObject;

/**
 * Builds AppMonitor events and JSON status maps from the stream, engine and device state held in
 * the fields below. Most state fields start at zero, "no error" or empty.
 */
@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    /**
     * Static and transient, so it is shared by all instances and left out of serialization. When
     * it is null, every method runs its own body.
     */
    private static transient IpChange $ipChange;
    private YKPublishEngine mPublishEngine;
    private StreamInfo mStreamInfo;
    /**
     * Stream type defaults to RTP. This decides the sdkVer source and the liveType label in every
     * report.
     */
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    /**
     * A long so the per-event sequence does not wrap during long sessions.
     */
    private long mAPMLogCounter = 0;
    private boolean mIsBackground = false;
    private boolean mIsInteractive = false;
    private int mInteractiveTimes = 0;
    private int mRTT = 0;
    private int mBandwidthBps = 0;
    private float mLossRate = 0.0f;
    private long mLiveDuration = 0;
    private int mReLivingTimes = 0;
    private String mSessionId = "";
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;
    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";
    private Context mContext;

    private void reportMONITOR3() {
        IpChange ipChange = $ipChange;
        // When the runtime reports id "204" as handled, the call is forwarded to ipChange and the
        // body below is skipped. Each method uses its own id.
        if (AndroidInstantRuntime.support(ipChange, "204")) {
            ipChange.ipc$dispatch("204", new Object[]{this});
            return;
        }
        // Nothing is reported and the counter is not advanced while APM is disabled or before
        // stream info is set. The same gate opens every report method that commits an event.
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        // mAPMLogCounter is shared by every report method and is bumped once per event. It acts as
        // one running sequence across event types: a schedule, then an SDP, then an uploadEnd
        // report carry logCounter 1, 2 and 3.
        this.mAPMLogCounter++;
        DimensionValueSet create = DimensionValueSet.create();
        create.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
        create.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
        create.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
        create.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
        create.setValue("sessionID", this.mSessionId);
        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            YKPublishEngine yKPublishEngine = this.mPublishEngine;
            // The engine's version param is cast to String. When no engine exists, the value is an
            // empty string.
            create.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            // RTMP reports a fixed version string. ARTP stream types set no sdkVer at all.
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
        // Codec, codec mode and capture format are fixed values, not read from the engine.
        create.setValue("videoCodec", "0");
        create.setValue("videoCodecMode", "0");
        create.setValue("audioCaptureFormat", "PCM_16BIT");
        create.setValue("errorCode", String.valueOf(this.mErrorCode));
        create.setValue("errorCodeMsg", this.mErrorMsg);
        create.setValue("backgroundMode", this.mIsBackground ? "1" : "0");
        create.setValue("interactiveMode", this.mIsInteractive ? "1" : "0");
        create.setValue("clientIp", LFLiveNetwork.getIPAddress(this.mContext));
        MeasureValueSet create2 = MeasureValueSet.create();
        create2.setValue("logCounter", this.mAPMLogCounter);
        // From API 26 on, CPU usage is sampled by LFLiveCpuUtils instead of the engine's helper
        if (Build.VERSION.SDK_INT >= 26) {
            // Both ratios come from LFLiveCpuUtils on these API levels. The else branch uses
            // SystemStatsUtils.
            create2.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            create2.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        } else {
            create2.setValue("sysCPU", SystemStatsUtils.getSystemCpuRatio());
            create2.setValue("appCPU", SystemStatsUtils.getAppCpuRatio());
        }
        // Memory is always read through SystemStatsUtils, whatever the API level.
        create2.setValue("sysMem", SystemStatsUtils.getSystemMemory(this.mContext));
        create2.setValue("appMem", SystemStatsUtils.getAppMemory(this.mContext));
        create2.setValue("RTT", this.mRTT);
        create2.setValue("loseRate", this.mLossRate);
        create2.setValue("bandwidth", this.mBandwidthBps);
        // Remaining buffer durations are always reported as zero here.
        create2.setValue("remainingAudioBufferDuration", 0.0d);
        create2.setValue("remainingVideoBufferDuration", 0.0d);
        // The dimension set carries identity and state strings, and the measure set carries
        // numeric samples. Both go under the "LiveSDK" module as the uploadingFail point.
        AppMonitor.Stat.commit("LiveSDK", "uploadingFail", create, create2);
    }

    private void reportMONITOR4() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205")) {
            ipChange.ipc$dispatch("205", new Object[]{this});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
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
        MeasureValueSet create2 = MeasureValueSet.create();
        create2.setValue("logCounter", this.mAPMLogCounter);
        create2.setValue("liveTime", this.mLiveDuration);
        create2.setValue("liveReconnectTimes", this.mReLivingTimes);
        create2.setValue("liveInteractiveTimes", this.mInteractiveTimes);
        // The end-of-upload event carries the live duration, reconnect count and interactive count
        // as they stand at call time. Nothing here resets them.
        AppMonitor.Stat.commit("LiveSDK", "uploadEnd", create, create2);
    }

    private void reportMonitorSchedule(String scheduleJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206")) {
            ipChange.ipc$dispatch("206", new Object[]{this, scheduleJson});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        try {
            // Parsing runs before the counter is bumped, so malformed JSON that throws leaves the
            // count untouched. If the parsed object or its upload part is null, the
            // NullPointerException is caught below after the counter has advanced, and no event is
            // committed.
            LFScheduleInfo lfs = com.alibaba.fastjson.JSONObject.parseObject(scheduleJson, LFScheduleInfo.class);
            this.mAPMLogCounter++;
            DimensionValueSet create = DimensionValueSet.create();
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
            // In this report and the next two, the timestamp comes after streamName, and there are
            // no error or device fields, unlike uploadingFail.
            create.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                create.setValue("liveType", "RTP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                create.setValue("liveType", "RTMP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                create.setValue("liveType", "ARTP_VIDEO");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                create.setValue("liveType", "ARTP_AUDIO");
            }
            create.setValue("streamId", lfs.streamId);
            create.setValue("httpResponse", lfs.upload.httpResponse);
            create.setValue("httpUrl", lfs.upload.url);
            MeasureValueSet create2 = MeasureValueSet.create();
            create2.setValue("logCounter", this.mAPMLogCounter);
            AppMonitor.Stat.commit("LiveSDK", "rtpSchedule", create, create2);
        } catch (Exception e) {
            // Failures are logged only. The caller gets no signal, and no event is sent for this
            // schedule payload.
            Log.e("LFLiveController", "reportMonitorSchedule exception:" + e);
        }
    }

    private void reportMonitorSdp(String sdpJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207")) {
            ipChange.ipc$dispatch("207", new Object[]{this, sdpJson});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        try {
            // Same order as the schedule report. A null parse result or a null sdp part fails
            // after the counter has been bumped, and the exception is only logged.
            LFSdpInfo lfs = com.alibaba.fastjson.JSONObject.parseObject(sdpJson, LFSdpInfo.class);
            this.mAPMLogCounter++;
            DimensionValueSet create = DimensionValueSet.create();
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
            create.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                create.setValue("liveType", "RTP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                create.setValue("liveType", "RTMP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                create.setValue("liveType", "ARTP_VIDEO");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                create.setValue("liveType", "ARTP_AUDIO");
            }
            create.setValue("streamId", lfs.streamId);
            create.setValue("av", lfs.sdp.av);
            create.setValue("acodec", lfs.sdp.acodec);
            create.setValue("vcodec", lfs.sdp.vcodec);
            create.setValue("transProtocol", lfs.transProtocol);
            create.setValue("uploaderIp", lfs.uploaderIp);
            MeasureValueSet create2 = MeasureValueSet.create();
            // The SDP length is numeric, so it goes into the measures. The SDP descriptors go into
            // the dimensions.
            create2.setValue("sdpLen", lfs.sdp.sdpLen);
            create2.setValue("logCounter", this.mAPMLogCounter);
            AppMonitor.Stat.commit("LiveSDK", "rtpPutSDP", create, create2);
        } catch (Exception e) {
            Log.e("LFLiveController", "reportMonitorSdp exception:" + e);
        }
    }

    private void reportMonitorTimecost(String timecostJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "208")) {
            ipChange.ipc$dispatch("208", new Object[]{this, timecostJson});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        try {
            LFTimeCostInfo lfs = com.alibaba.fastjson.JSONObject.parseObject(timecostJson, LFTimeCostInfo.class);
            this.mAPMLogCounter++;
            DimensionValueSet create = DimensionValueSet.create();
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
            create.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                create.setValue("liveType", "RTP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                create.setValue("liveType", "RTMP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                create.setValue("liveType", "ARTP_VIDEO");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                create.setValue("liveType", "ARTP_AUDIO");
            }
            create.setValue("streamId", lfs.streamId);
            create.setValue("uploaderIp", lfs.uploaderIp);
            MeasureValueSet create2 = MeasureValueSet.create();
            // The three consuming values are reported exactly as parsed, with no unit conversion.
            create2.setValue("startConsuming", lfs.startConsuming);
            create2.setValue("sendSdpConsuming", lfs.sendSdpConsuming);
            create2.setValue("initConsuming", lfs.initConsuming);
            create2.setValue("logCounter", this.mAPMLogCounter);
            AppMonitor.Stat.commit("LiveSDK", "rtpTimeCost", create, create2);
        } catch (Exception e) {
            Log.e("LFLiveController", "reportMonitorTimecost exception:" + e);
        }
    }

    private void reportCaptureState(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209")) {
            ipChange.ipc$dispatch("209", new Object[]{this, params});
            return;
        }
        try {
            // Fills the caller's object in place and returns nothing. If a getter throws, keys
            // added before it stay and the rest are skipped. A null params ends up in the catch.
            params.put("pipeline_type", getPipelineType());
            params.put("source_width", getVideoCaptureWidth());
            params.put("source_height", getVideoCaptureHeight());
            params.put("source_state", getSourceState());
            params.put("source_errorcode", getSourceErrorCode());
            params.put("source_loopcount", getSourceLoopCount());
            // org.json's put with a null value removes the key, so "unknown" keeps source_errorMsg
            // present in the output.
            params.put("source_errorMsg", getSourceErrorMsg() == null ? "unknown" : getSourceErrorMsg());
            params.put("videoPreviewFps", getCameraPreviewFps());
            // The preview size is reported from the capture width and height, so it always matches
            // source_width/height.
            params.put("videoPreviewWidth", getVideoCaptureWidth());
            params.put("videoPreviewHeight", getVideoCaptureHeight());
            params.put("audioRecordFps", getAudioRecorderFps());
            params.put("audioRecordSamplesPerFrame", getAudioRecorderSamplesPerFrame());
            params.put("audioHeadsetState", getAudioState());
            params.put("audioIsMute", getMuteState());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportEncoderState(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210")) {
            ipChange.ipc$dispatch("210", new Object[]{this, params});
            return;
        }
        try {
            params.put("videoEncoderInputBps", getVideoEncodeInputBps());
            params.put("videoEncoderOutputBps", getVideoEncodeOutputBps());
            params.put("audioEncoderInputBps", getAudioEncodeInputBps());
            params.put("audioEncoderOutputBps", getAudioEncodeOutputBps());
            params.put("videoEncoderInputFps", getVideoEncodeInputFps());
            params.put("videoEncoderOutputFps", getVideoEncodeOutputFps());
            params.put("audioEncoderInputFps", getAudioEncodeInputFps());
            params.put("audioEncoderOutputFps", getAudioEncodeOutputFps());
            params.put("audioEncoderTargetBps", getAudioEncoderTargetBitPerSecond());
            // A zero field means no override, so the encoder getter is used. For example, a field
            // of 0 and a getter value of 800000 report 800000; a field of 600000 reports 600000.
            params.put("videoRealTargetBps", this.mVideoEncoderTargetBps == 0 ? getVideoTargetBitPerSecond() : this.mVideoEncoderTargetBps);
            params.put("videoRealTargetFps", this.mVideoEncoderTargetFps == 0 ? getVideoTargetFps() : this.mVideoEncoderTargetFps);
            params.put("videoRealBps", this.mVideoRealBps);
            params.put("videoRealFps", this.mVideoRealFps);
            params.put("video_encoder_target_width", getVideoEncodeEndTargetWidth());
            params.put("video_encoder_target_height", getVideoEncodeEndTargetHeight());
            // Unlike videoRealTargetFps/Bps, these two keys always report the getter values and
            // ignore the override fields.
            params.put("video_encoder_target_fps", getVideoTargetFps());
            params.put("video_encoder_target_bitrate", getVideoTargetBitPerSecond());
            params.put("video_encoder_target_ifi", getVideoEncodeEndTargetIFI());
            params.put("video_encoder_state", getVideoEncodeEndState());
            params.put("video_encoder_loopcount", getVideoEncodeEndLoopCount());
            params.put("video_encoder_errorcode", getVideoEncodeEndErrorCode());
            // Null error messages are replaced with "unknown" so the key is never dropped by put.
            params.put("video_encoder_errormsg", getVideoEncodeEndErrorMsg() == null ? "unknown" : getVideoEncodeEndErrorMsg());
            params.put("video_encoder_last_dequeue_index", getVideoEncodeEndLastDequeueIndex());
            params.put("audio_encoder_state", getAudioEncoderState());
            // Same null substitution as the video encoder message, written with the condition
            // reversed.
            params.put("audio_encoder_errorMsg", getAudioEncoderErrorMsg() != null ? getAudioEncoderErrorMsg() : "unknown");
            params.put("audio_encoder_loopCount", getAudioEncoderLoopCount());
            params.put("audio_encoder_last_dequeue_index", getLastAudioEncodeDequeueIndex());
            params.put("videoProcessDelayMs", getVideoProcessDurationMs());
            params.put("videoEncodeDelayMs", getVideoEncodeDelayMs());
            params.put("audioEncodeDelayMs", getAudioEncodeDelayMs());
            params.put("audioProcessDelayMs", getAudioProcessDurationMs());
            params.put("audio_aec_process_timecost_ms", getAECProcessTimeCostMs());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRtpSEISwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211")) {
            // A forwarded call returns whatever ipChange gives back, cast to String.
            return (String) ipChange.ipc$dispatch("211", new Object[]{this});
        }
        // Reads the RTP switch from the Orange namespace in SEI_SERVER_NAME. Returns an empty
        // string when the key is absent.
        return OrangeConfig.getInstance().getConfig(this.SEI_SERVER_NAME, this.RTP_SEI_SWITCH, "");
    }

    public String getRtmpSEISwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212")) {
            return (String) ipChange.ipc$dispatch("212", new Object[]{this});
        }
        // Same lookup as the RTP switch, with the RTMP key. An empty string means no value was
        // configured.
        return OrangeConfig.getInstance().getConfig(this.SEI_SERVER_NAME, this.RTMP_SEI_SWITCH, "");
    }
}
