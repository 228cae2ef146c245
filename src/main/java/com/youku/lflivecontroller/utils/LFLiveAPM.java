/*
 * Registers seven AppMonitor measurement points under the shared module name "LiveSDK". Each point
 * is described by a set of dimension names and a set of measure names, built from the string
 * constants below. Every public static register method follows the same path: it may hand off to
 * the $ipChange hook, then checks its own static flag, builds a DimensionSet and a MeasureSet,
 * makes one AppMonitor.register call and finally sets the flag. The flags are the only mutable
 * state, and each one turns its method into a logged no-op once a registration has completed. The
 * methods don't depend on one another, so they may be called in any order.
 */
package com.youku.lflivecontroller.utils;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Has no instance state; everything is static, so registration status lasts as long as the loaded
 * class.
 */
public class LFLiveAPM {

    /**
     * Checked at the start of every register method. When AndroidInstantRuntime.support accepts it
     * for that method's key, the call is forwarded through ipc$dispatch with an empty argument
     * array. None of the method's own code then runs, so neither the registration nor the flag
     * update happens there.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * One flag per numbered monitor point, false until the matching register method finishes its
     * AppMonitor.register call. It is assigned only after that call returns, so if register
     * throws, the flag stays false and the next call tries again.
     */
    private static boolean isMonitor1Registered = false;
    private static boolean isMonitor2Registered = false;
    private static boolean isMonitor3Registered = false;
    private static boolean isMonitor4Registered = false;

    /**
     * Same rule as the numbered flags, for the rtpSchedule, rtpPutSDP and rtpTimeCost points.
     */
    private static boolean isMonitorScheduleRegistered = false;
    private static boolean isMonitorSdpRegistered = false;
    private static boolean isMonitorTimeCostRegistered = false;

    /**
     * First argument of every AppMonitor.register call here, so all seven points are grouped under
     * this one module name; changing it moves every point.
     */
    public final static String LFLIVE_APM_MODULE_NAME = "LiveSDK";

    /**
     * Monitor point names, the second argument to AppMonitor.register. Each of these strings is
     * used by exactly one register method, and the library receives the string value, not the
     * constant name.
     */
    public final static String LFLIVE_APM_MONITOR_1 = "startUpload";
    public final static String LFLIVE_APM_MONITOR_2 = "uploading";
    public final static String LFLIVE_APM_MONITOR_3 = "uploadingFail";
    public final static String LFLIVE_APM_MONITOR_4 = "uploadEnd";

    /**
     * Point names used by registerMonitorSchedule, registerMonitorPutSdp and
     * registerMonitorTimeCost, in that order.
     */
    public final static String LFLIVE_APM_MONITOR_RTP_SCHEDULE = "rtpSchedule";
    public final static String LFLIVE_APM_MONITOR_RTP_SDP = "rtpPutSDP";
    public final static String LFLIVE_APM_MONITOR_RTP_TIMECOST = "rtpTimeCost";

    /**
     * Dimension names used only by the rtpPutSDP point, except uploaderIp, which rtpTimeCost also
     * declares.
     */
    public final static String LFLIVE_APM_DIM_AV = "av";
    public final static String LFLIVE_APM_DIM_ACODEC = "acodec";
    public final static String LFLIVE_APM_DIM_VCODEC = "vcodec";
    public final static String LFLIVE_APM_DIM_TRANSPROTOCOL = "transProtocol";
    public final static String LFLIVE_APM_DIM_UPLOADER_IP = "uploaderIp";

    /**
     * timestamp, uid, liveID, screenID, sessionID, sdkVer, streamName and liveType are declared by
     * all seven points; streamPushURL appears only in startUpload.
     */
    public final static String LFLIVE_APM_DIM_UTC_TIMESTAMP = "timestamp";
    public final static String LFLIVE_APM_DIM_UID = "uid";
    public final static String LFLIVE_APM_DIM_LIVEID = "liveID";
    public final static String LFLIVE_APM_DIM_SCREENID = "screenID";
    public final static String LFLIVE_APM_DIM_SESSIONID = "sessionID";
    public final static String LFLIVE_APM_DIM_SDKVER = "sdkVer";
    public final static String LFLIVE_APM_DIM_STREAMNAME = "streamName";
    public final static String LFLIVE_APM_DIM_STREAM_URL = "streamPushURL";
    public final static String LFLIVE_APM_DIM_LIVETYPE = "liveType";

    /**
     * streamId is declared by the three RTP points, while httpResponse and httpUrl go only to
     * rtpSchedule.
     */
    public final static String LFLIVE_APM_DIM_STREAMID = "streamId";
    public final static String LFLIVE_APM_DIM_HTTP_RESPONSE = "httpResponse";
    public final static String LFLIVE_APM_DIM_HTTPURL = "httpUrl";

    /**
     * Stream configuration dimensions, most of which go only to startUpload. videoCodec,
     * videoCodecMode and audioCaptureFormat also go to uploadingFail; backgroundMode and
     * interactiveMode go to uploading and uploadingFail; declineVideoBitrate goes only to
     * uploading.
     */
    public final static String LFLIVE_APM_DIM_VIDEO_TARGET_FPS = "videoFrameRate";
    public final static String LFLIVE_APM_DIM_AUDIO_TARGET_SAMPLERATE = "audioSampleRate";
    public final static String LFLIVE_APM_DIM_VIDEO_SIZE = "videoSize";
    public final static String LFLIVE_APM_DIM_VIDEO_TARGET_BPS = "videoBitrate";
    public final static String LFLIVE_APM_DIM_VIDEO_CODEC = "videoCodec";
    public final static String LFLIVE_APM_DIM_VIDEO_CODEC_MODE = "videoCodecMode";
    public final static String LFLIVE_APM_DIM_VIDEO_DECLINE_BITRATE = "declineVideoBitrate";
    public final static String LFLIVE_APM_DIM_AUDIO_CAPTURE_FORMAT = "audioCaptureFormat";
    public final static String LFLIVE_APM_DIM_AUDIO_CODEC = "audioCodec";
    public final static String LFLIVE_APM_DIM_AUDIO_TARGET_BPS = "audioBitrate";
    public final static String LFLIVE_APM_DIM_BACKGROUND_MODE = "backgroundMode";
    public final static String LFLIVE_APM_DIM_INTERACTIVE_MODE = "interactiveMode";


    /**
     * Declared by startUpload, uploading and uploadingFail, but not by uploadEnd or the RTP
     * points.
     */
    public final static String LFLIVE_APM_DIM_ERROR_CODE = "errorCode";
    public final static String LFLIVE_APM_DIM_ERROR_CODE_MSG = "errorCodeMsg";
    public final static String LFLIVE_APM_DIM_CLIENT_IP = "clientIp";


    /**
     * Measure names. logCounter is added to every one of the seven measure sets, videoEncodeParams
     * only to startUpload, and the four CPU and memory ratios to startUpload, uploading and
     * uploadingFail.
     */
    public final static String LFLIVE_APM_ME_LOG_COUNTER = "logCounter";
    public final static String LFLIVE_APM_ME_VIDEO_ENCODE_PARS = "videoEncodeParams";
    public final static String LFLIVE_APM_ME_SYS_CPU_RATIO = "sysCPU";
    public final static String LFLIVE_APM_ME_APP_CPU_RATIO = "appCPU";
    public final static String LFLIVE_APM_ME_SYS_MEM_RATIO = "sysMem";
    public final static String LFLIVE_APM_ME_APP_MEM_RATIO = "appMem";

    /**
     * Video pipeline measures, registered only on the uploading point.
     */
    public final static String LFLIVE_APM_ME_VIDEO_REAL_CAPTURE_FPS = "videoCaptureFPS";
    public final static String LFLIVE_APM_ME_VIDEO_PROCESS_TIME = "videoProcessTime";
    public final static String LFLIVE_APM_ME_VIDEO_ENCODE_INPUT_FPS = "videoEncodeFPS";
    public final static String LFLIVE_APM_ME_VIDEO_ENCODE_OUTPUT_FPS = "videoEncodedFPS";
    public final static String LFLIVE_APM_ME_VIDEO_ENCODE_OUTPUT_BPS = "videoEncodedBitrate";
    public final static String LFLIVE_APM_ME_VIDEO_ENCODE_TARGET_BPS = "videoTargetBitrate";
    public final static String LFLIVE_APM_ME_VIDEO_ENCODE_TIME = "videoEncodeTime";

    /**
     * Audio pipeline measures, also registered only on the uploading point.
     */
    public final static String LFLIVE_APM_ME_AUDIO_CAPTURE_FPS = "audioCaptureFPS";
    public final static String LFLIVE_APM_ME_AUDIO_PROCESS_TIME = "audioProcessTime";
    public final static String LFLIVE_APM_ME_AUDIO_ENCODE_FPS = "audioEncodeFPS";
    public final static String LFLIVE_APM_ME_AUDIO_CAPTURE_SAMPLES = "audioCaptureSamplesPerFrame";
    public final static String LFLIVE_APM_ME_AUDIO_ENCODE_TIME = "audioEncodeTime";
    public final static String LFLIVE_APM_ME_AUDIO_ENCODE_SAMPLES = "audioEncodeSamplesPerFrame";
    public final static String LFLIVE_APM_ME_AUDIO_ENCODE_OUTPUT_BPS = "audioEncodedBitrate";

    /**
     * Audio sending measures for uploading; remainingAudioBufferDuration is shared with
     * uploadingFail. The string values, such as "sentAudioBitrate" for SENT_AUDIO_BYTES, are what
     * the library sees, whatever the constant is called.
     */
    public final static String LFLIVE_APM_ME_SENT_AUDIO_BYTES = "sentAudioBitrate";
    public final static String LFLIVE_APM_ME_UNSENT_AUDIO_BUFFER_TIME = "remainingAudioBufferDuration";
    public final static String LFLIVE_APM_ME_SENT_AUDIO_PACK = "sentAudioPack";
    public final static String LFLIVE_APM_ME_NACK_AUDIO_PACK = "nackAudioPack";
    public final static String LFLIVE_APM_ME_FEC_AUDIO_PACK = "fecAudioPack";
    public final static String LFLIVE_APM_ME_SENT_AUDIO_RTCP_PACK = "sentAudioRtcpPack";
    public final static String LFLIVE_APM_ME_RECV_AUDIO_RTCP_PACK = "recvAudioRtcpPack";

    /**
     * Video counterparts of the audio sending group with the same split: all go to uploading, and
     * remainingVideoBufferDuration also goes to uploadingFail.
     */
    public final static String LFLIVE_APM_ME_SENT_VIDEO_BYTES = "sentVideoBitrate";
    public final static String LFLIVE_APM_ME_UNSENT_VIDEO_BUFFER_TIME = "remainingVideoBufferDuration";
    public final static String LFLIVE_APM_ME_SENT_VIDEO_PACK = "sentVideoPack";
    public final static String LFLIVE_APM_ME_NACK_VIDEO_PACK = "nackVideoPack";
    public final static String LFLIVE_APM_ME_FEC_VIDEO_PACK = "fecVideoPack";
    public final static String LFLIVE_APM_ME_SENT_VIDEO_RTCP_PACK = "sentVideoRtcpPack";
    public final static String LFLIVE_APM_ME_RECV_VIDEO_RTCP_PACK = "recvVideoRtcpPack";

    /**
     * Network measures added to both uploading and uploadingFail.
     */
    public final static String LFLIVE_APM_ME_NET_RTT = "RTT";
    public final static String LFLIVE_APM_ME_LOSS_RATE = "loseRate";
    public final static String LFLIVE_APM_ME_NET_BANDWIDTH = "bandwidth";

    /**
     * Session totals, registered only on the uploadEnd point.
     */
    public final static String LFLIVE_APM_ME_LIVE_DURATION = "liveTime";
    public final static String LFLIVE_APM_ME_RELIVING_TIMES = "liveReconnectTimes";
    public final static String LFLIVE_APM_ME_INTERACTIVE_TIMES = "liveInteractiveTimes";

    /**
     * Registered on rtpPutSDP alongside logCounter.
     */
    public final static String LFLIVE_APM_ME_SDP_LEN = "sdpLen";

    /**
     * Timing measures registered only on the rtpTimeCost point.
     */
    public final static String LFLIVE_APM_ME_START_CONSUMING = "startConsuming";
    public final static String LFLIVE_APM_ME_SENDSENDSDP_CONSUMING = "sendSdpConsuming";
    public final static String LFLIVE_APM_ME_INIT_CONSUMING = "initConsuming";



    /**
     * Registers the startUpload point with 21 dimensions and 6 measures. A call after a completed
     * registration only logs at info level under the tag "tao" and returns.
     */
    public static void registerMONITOR1() {
        IpChange ipChange = $ipChange;
        // When the hook accepts this method's key, the hook does the work in place of this body,
        // and isMonitor1Registered is left as it was.
        if (AndroidInstantRuntime.support(ipChange, "86")) {
            ipChange.ipc$dispatch("86", new Object[0]);
            return;
        } if (isMonitor1Registered) {
            Log.i("tao", "LiveSDK monitor1 is registed!");
            return;
        }
        // The dimension set is built fresh on each registering call. It gets 18 identity and
        // configuration names, then the two error fields and clientIp: 21 in all.
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(LFLIVE_APM_DIM_UTC_TIMESTAMP);
        dimensions.addDimension(LFLIVE_APM_DIM_UID);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVEID);
        dimensions.addDimension(LFLIVE_APM_DIM_SCREENID);
        dimensions.addDimension(LFLIVE_APM_DIM_SESSIONID);
        dimensions.addDimension(LFLIVE_APM_DIM_SDKVER);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMNAME);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAM_URL);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVETYPE);
        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_TARGET_FPS);
        dimensions.addDimension(LFLIVE_APM_DIM_AUDIO_TARGET_SAMPLERATE);
        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_SIZE);
        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_TARGET_BPS);
        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_CODEC);
        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_CODEC_MODE);
        dimensions.addDimension(LFLIVE_APM_DIM_AUDIO_CAPTURE_FORMAT);
        dimensions.addDimension(LFLIVE_APM_DIM_AUDIO_CODEC);
        dimensions.addDimension(LFLIVE_APM_DIM_AUDIO_TARGET_BPS);

        dimensions.addDimension(LFLIVE_APM_DIM_ERROR_CODE);
        dimensions.addDimension(LFLIVE_APM_DIM_ERROR_CODE_MSG);

        dimensions.addDimension(LFLIVE_APM_DIM_CLIENT_IP);

        // Six measures: logCounter, the encode parameters and the four CPU and memory ratios.
        MeasureSet ms = MeasureSet.create();
        ms.addMeasure(LFLIVE_APM_ME_LOG_COUNTER);
        ms.addMeasure(LFLIVE_APM_ME_VIDEO_ENCODE_PARS);
        ms.addMeasure(LFLIVE_APM_ME_SYS_CPU_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_APP_CPU_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_SYS_MEM_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_APP_MEM_RATIO);

        // The flag is set only after this returns; if it throws, the next call rebuilds both sets
        // and tries again.
        AppMonitor.register(LFLIVE_APM_MODULE_NAME, LFLIVE_APM_MONITOR_1, ms, dimensions, true);
        isMonitor1Registered = true;
    }

    /**
     * Registers the uploading point, the largest here, with 14 dimensions and 36 measures covering
     * capture, encode, send and network figures for audio and video.
     */
    public static void registerMONITOR2() {
        IpChange ipChange = $ipChange;
        // Same hook hand-off as the other register methods, under this method's own key.
        if (AndroidInstantRuntime.support(ipChange, "90")) {
            ipChange.ipc$dispatch("90", new Object[0]);
            return;
        } if (isMonitor2Registered) {
            Log.i("tao", "LiveSDK monitor2 is registed!");
            return;
        }
        // Ten identity and mode dimensions, then errorCode, errorCodeMsg, clientIp and
        // declineVideoBitrate, for 14.
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(LFLIVE_APM_DIM_UTC_TIMESTAMP);
        dimensions.addDimension(LFLIVE_APM_DIM_UID);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVEID);
        dimensions.addDimension(LFLIVE_APM_DIM_SCREENID);
        dimensions.addDimension(LFLIVE_APM_DIM_SESSIONID);
        dimensions.addDimension(LFLIVE_APM_DIM_SDKVER);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMNAME);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVETYPE);
        dimensions.addDimension(LFLIVE_APM_DIM_BACKGROUND_MODE);
        dimensions.addDimension(LFLIVE_APM_DIM_INTERACTIVE_MODE);

        dimensions.addDimension(LFLIVE_APM_DIM_ERROR_CODE);
        dimensions.addDimension(LFLIVE_APM_DIM_ERROR_CODE_MSG);

        dimensions.addDimension(LFLIVE_APM_DIM_CLIENT_IP);

        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_DECLINE_BITRATE);

        // Measures come in groups: 5 load ratios, 7 video pipeline, 7 audio pipeline, 7 audio
        // sending, 7 video sending and 3 network, 36 in total. Removing a line here removes that
        // name from the registered set.
        MeasureSet ms = MeasureSet.create();
        ms.addMeasure(LFLIVE_APM_ME_LOG_COUNTER);
        ms.addMeasure(LFLIVE_APM_ME_SYS_CPU_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_APP_CPU_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_SYS_MEM_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_APP_MEM_RATIO);

        ms.addMeasure(LFLIVE_APM_ME_VIDEO_REAL_CAPTURE_FPS);
        ms.addMeasure(LFLIVE_APM_ME_VIDEO_PROCESS_TIME);
        ms.addMeasure(LFLIVE_APM_ME_VIDEO_ENCODE_INPUT_FPS);
        ms.addMeasure(LFLIVE_APM_ME_VIDEO_ENCODE_OUTPUT_FPS);
        ms.addMeasure(LFLIVE_APM_ME_VIDEO_ENCODE_OUTPUT_BPS);
        ms.addMeasure(LFLIVE_APM_ME_VIDEO_ENCODE_TARGET_BPS);
        ms.addMeasure(LFLIVE_APM_ME_VIDEO_ENCODE_TIME);


        ms.addMeasure(LFLIVE_APM_ME_AUDIO_CAPTURE_FPS);
        ms.addMeasure(LFLIVE_APM_ME_AUDIO_PROCESS_TIME);
        ms.addMeasure(LFLIVE_APM_ME_AUDIO_ENCODE_FPS);
        ms.addMeasure(LFLIVE_APM_ME_AUDIO_CAPTURE_SAMPLES);
        ms.addMeasure(LFLIVE_APM_ME_AUDIO_ENCODE_TIME);
        ms.addMeasure(LFLIVE_APM_ME_AUDIO_ENCODE_SAMPLES);
        ms.addMeasure(LFLIVE_APM_ME_AUDIO_ENCODE_OUTPUT_BPS);

        ms.addMeasure(LFLIVE_APM_ME_SENT_AUDIO_BYTES);
        ms.addMeasure(LFLIVE_APM_ME_UNSENT_AUDIO_BUFFER_TIME);
        ms.addMeasure(LFLIVE_APM_ME_SENT_AUDIO_PACK);
        ms.addMeasure(LFLIVE_APM_ME_NACK_AUDIO_PACK);
        ms.addMeasure(LFLIVE_APM_ME_FEC_AUDIO_PACK);
        ms.addMeasure(LFLIVE_APM_ME_SENT_AUDIO_RTCP_PACK);
        ms.addMeasure(LFLIVE_APM_ME_RECV_AUDIO_RTCP_PACK);


        ms.addMeasure(LFLIVE_APM_ME_SENT_VIDEO_BYTES);
        ms.addMeasure(LFLIVE_APM_ME_UNSENT_VIDEO_BUFFER_TIME);
        ms.addMeasure(LFLIVE_APM_ME_SENT_VIDEO_PACK);
        ms.addMeasure(LFLIVE_APM_ME_NACK_VIDEO_PACK);
        ms.addMeasure(LFLIVE_APM_ME_FEC_VIDEO_PACK);
        ms.addMeasure(LFLIVE_APM_ME_SENT_VIDEO_RTCP_PACK);
        ms.addMeasure(LFLIVE_APM_ME_RECV_VIDEO_RTCP_PACK);

        ms.addMeasure(LFLIVE_APM_ME_NET_RTT);
        ms.addMeasure(LFLIVE_APM_ME_LOSS_RATE);
        ms.addMeasure(LFLIVE_APM_ME_NET_BANDWIDTH);

        // As in registerMONITOR1, the flag follows the call, so a throwing register leaves it
        // false.
        AppMonitor.register(LFLIVE_APM_MODULE_NAME, LFLIVE_APM_MONITOR_2, ms, dimensions, true);
        isMonitor2Registered = true;
    }

    /**
     * Registers the uploadingFail point with 16 dimensions and 10 measures: load, buffer and
     * network figures also found on uploading, plus codec, mode and error fields.
     */
    public static void registerMONITOR3() {
        IpChange ipChange = $ipChange;
        // Hook hand-off under this method's key; the flag is untouched on that path.
        if (AndroidInstantRuntime.support(ipChange, "94")) {
            ipChange.ipc$dispatch("94", new Object[0]);
            return;
        } if (isMonitor3Registered) {
            Log.i("tao", "LiveSDK monitor3 is registed!");
            return;
        }
        // Eleven identity and codec dimensions, then backgroundMode, interactiveMode, errorCode,
        // errorCodeMsg and clientIp, for 16.
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(LFLIVE_APM_DIM_UTC_TIMESTAMP);
        dimensions.addDimension(LFLIVE_APM_DIM_UID);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVEID);
        dimensions.addDimension(LFLIVE_APM_DIM_SCREENID);
        dimensions.addDimension(LFLIVE_APM_DIM_SESSIONID);
        dimensions.addDimension(LFLIVE_APM_DIM_SDKVER);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMNAME);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVETYPE);
        dimensions.addDimension(LFLIVE_APM_DIM_AUDIO_CAPTURE_FORMAT);
        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_CODEC);
        dimensions.addDimension(LFLIVE_APM_DIM_VIDEO_CODEC_MODE);

        dimensions.addDimension(LFLIVE_APM_DIM_BACKGROUND_MODE);
        dimensions.addDimension(LFLIVE_APM_DIM_INTERACTIVE_MODE);
        dimensions.addDimension(LFLIVE_APM_DIM_ERROR_CODE);
        dimensions.addDimension(LFLIVE_APM_DIM_ERROR_CODE_MSG);

        dimensions.addDimension(LFLIVE_APM_DIM_CLIENT_IP);

        // Ten measures: logCounter, the four load ratios, the two remaining buffer durations and
        // the three network figures.
        MeasureSet ms = MeasureSet.create();
        ms.addMeasure(LFLIVE_APM_ME_LOG_COUNTER);
        ms.addMeasure(LFLIVE_APM_ME_SYS_CPU_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_APP_CPU_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_SYS_MEM_RATIO);
        ms.addMeasure(LFLIVE_APM_ME_APP_MEM_RATIO);

        ms.addMeasure(LFLIVE_APM_ME_UNSENT_AUDIO_BUFFER_TIME);
        ms.addMeasure(LFLIVE_APM_ME_UNSENT_VIDEO_BUFFER_TIME);

        ms.addMeasure(LFLIVE_APM_ME_NET_RTT);
        ms.addMeasure(LFLIVE_APM_ME_LOSS_RATE);
        ms.addMeasure(LFLIVE_APM_ME_NET_BANDWIDTH);

        // isMonitor3Registered becomes true only once this call has returned.
        AppMonitor.register(LFLIVE_APM_MODULE_NAME, LFLIVE_APM_MONITOR_3, ms, dimensions, true);
        isMonitor3Registered = true;
    }

    /**
     * Registers the uploadEnd point, the smallest numbered one: only the 8 identity dimensions
     * shared by every point, with logCounter and three session totals as measures.
     */
    public static void registerMONITOR4() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96")) {
            ipChange.ipc$dispatch("96", new Object[0]);
            return;
        } if (isMonitor4Registered) {
            Log.i("tao", "LiveSDK monitor4 is registed!");
            return;
        }
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(LFLIVE_APM_DIM_UTC_TIMESTAMP);
        dimensions.addDimension(LFLIVE_APM_DIM_UID);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVEID);
        dimensions.addDimension(LFLIVE_APM_DIM_SCREENID);
        dimensions.addDimension(LFLIVE_APM_DIM_SESSIONID);
        dimensions.addDimension(LFLIVE_APM_DIM_SDKVER);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMNAME);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVETYPE);

        MeasureSet ms = MeasureSet.create();
        ms.addMeasure(LFLIVE_APM_ME_LOG_COUNTER);
        ms.addMeasure(LFLIVE_APM_ME_LIVE_DURATION);
        ms.addMeasure(LFLIVE_APM_ME_RELIVING_TIMES);
        ms.addMeasure(LFLIVE_APM_ME_INTERACTIVE_TIMES);

        // The flag is set after the call, so a failed registration is retried on the next call.
        AppMonitor.register(LFLIVE_APM_MODULE_NAME, LFLIVE_APM_MONITOR_4, ms, dimensions, true);
        isMonitor4Registered = true;
    }

    /**
     * Registers rtpSchedule with the 8 shared identity dimensions plus streamId, httpResponse and
     * httpUrl, and logCounter as its only measure.
     */
    public static void registerMonitorSchedule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98")) {
            ipChange.ipc$dispatch("98", new Object[0]);
            return;
        } if (isMonitorScheduleRegistered) {
            Log.i("tao", "LiveSDK monitor SCHEDULE is registed!");
            return;
        }

        // Same 8 shared names as monitors 1 to 4, but here timestamp is added after streamName,
        // and the sets are filled in the order written.
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(LFLIVE_APM_DIM_UID);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVEID);
        dimensions.addDimension(LFLIVE_APM_DIM_SCREENID);
        dimensions.addDimension(LFLIVE_APM_DIM_SESSIONID);
        dimensions.addDimension(LFLIVE_APM_DIM_SDKVER);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMNAME);
        dimensions.addDimension(LFLIVE_APM_DIM_UTC_TIMESTAMP);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVETYPE);

        dimensions.addDimension(LFLIVE_APM_DIM_STREAMID);
        dimensions.addDimension(LFLIVE_APM_DIM_HTTP_RESPONSE);
        dimensions.addDimension(LFLIVE_APM_DIM_HTTPURL);

        MeasureSet ms = MeasureSet.create();
        ms.addMeasure(LFLIVE_APM_ME_LOG_COUNTER);


        // Registers under the rtpSchedule point name; the flag is set only after this returns.
        AppMonitor.register(LFLIVE_APM_MODULE_NAME, LFLIVE_APM_MONITOR_RTP_SCHEDULE, ms, dimensions, true);
        isMonitorScheduleRegistered = true;
    }

    /**
     * Registers rtpPutSDP with 14 dimensions and two measures, sdpLen and logCounter.
     */
    public static void registerMonitorPutSdp() {
        IpChange ipChange = $ipChange;

        // Hook hand-off under this method's key, skipping both the registration and the flag.
        if (AndroidInstantRuntime.support(ipChange, "100")) {
            ipChange.ipc$dispatch("100", new Object[0]);
            return;
        } if (isMonitorSdpRegistered) {
            Log.i("tao", "LiveSDK monitor SDP is registed!");
            return;
        }

        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(LFLIVE_APM_DIM_UID);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVEID);
        dimensions.addDimension(LFLIVE_APM_DIM_SCREENID);
        dimensions.addDimension(LFLIVE_APM_DIM_SESSIONID);
        dimensions.addDimension(LFLIVE_APM_DIM_SDKVER);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMNAME);
        dimensions.addDimension(LFLIVE_APM_DIM_UTC_TIMESTAMP);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVETYPE);

        // streamId plus five stream and transport names; av, acodec, vcodec and transProtocol
        // appear in no other point.
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMID);
        dimensions.addDimension(LFLIVE_APM_DIM_AV);
        dimensions.addDimension(LFLIVE_APM_DIM_ACODEC);
        dimensions.addDimension(LFLIVE_APM_DIM_VCODEC);
        dimensions.addDimension(LFLIVE_APM_DIM_TRANSPROTOCOL);
        dimensions.addDimension(LFLIVE_APM_DIM_UPLOADER_IP);

        MeasureSet ms = MeasureSet.create();
        ms.addMeasure(LFLIVE_APM_ME_SDP_LEN);
        ms.addMeasure(LFLIVE_APM_ME_LOG_COUNTER);


        // isMonitorSdpRegistered is set only after this call returns.
        AppMonitor.register(LFLIVE_APM_MODULE_NAME, LFLIVE_APM_MONITOR_RTP_SDP, ms, dimensions, true);
        isMonitorSdpRegistered = true;
    }

    /**
     * Registers rtpTimeCost with 10 dimensions and 4 measures: three timing figures and
     * logCounter.
     */
    public static void registerMonitorTimeCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103")) {
            ipChange.ipc$dispatch("103", new Object[0]);
            return;
        } if (isMonitorTimeCostRegistered) {
            Log.i("tao", "LiveSDK monitor TIMECOST is registed!");
            return;
        }

        // Filled with the 8 shared names, streamId and uploaderIp.
        DimensionSet dimensions = DimensionSet.create();

        dimensions.addDimension(LFLIVE_APM_DIM_UID);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVEID);
        dimensions.addDimension(LFLIVE_APM_DIM_SCREENID);
        dimensions.addDimension(LFLIVE_APM_DIM_SESSIONID);
        dimensions.addDimension(LFLIVE_APM_DIM_SDKVER);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMNAME);
        dimensions.addDimension(LFLIVE_APM_DIM_UTC_TIMESTAMP);
        dimensions.addDimension(LFLIVE_APM_DIM_LIVETYPE);
        dimensions.addDimension(LFLIVE_APM_DIM_STREAMID);

        dimensions.addDimension(LFLIVE_APM_DIM_UPLOADER_IP);

        MeasureSet ms = MeasureSet.create();

        ms.addMeasure(LFLIVE_APM_ME_START_CONSUMING);
        ms.addMeasure(LFLIVE_APM_ME_SENDSENDSDP_CONSUMING);
        ms.addMeasure(LFLIVE_APM_ME_INIT_CONSUMING);
        ms.addMeasure(LFLIVE_APM_ME_LOG_COUNTER);


        // Registers under the rtpTimeCost point name with the sets built above.
        AppMonitor.register(LFLIVE_APM_MODULE_NAME, LFLIVE_APM_MONITOR_RTP_TIMECOST, ms, dimensions, true);

        // Set only after the call returns, as in the other six methods, so a throwing register
        // leaves it false for a retry.
        isMonitorTimeCostRegistered = true;
    }

}
