package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.utils.DeviceStats;
import com.garbeto.rtc.push.YKPublishEngine;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.livebase.model.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.lflivecontroller.utils.LFLiveNetwork;
import com.youku.lflivecontroller.utils.LFScheduleInfo;
import com.youku.lflivecontroller.utils.LFSdpInfo;
import com.youku.lflivecontroller.utils.LFTimeCostInfo;
import org.json.JSONObject;

/**
 * Holds the state of one live-publish session (stream info, network figures, encoder targets,
 * error code) and reports it as AppMonitor stats under module "LiveSDK", or as JSON snapshots
 * filled into a caller's object.
 */
public class LFLiveController extends BaseCommentModel {
    private static transient /* synthetic */ IpChange $ipChange;
    private YKPublishEngine mPublishEngine;
    private StreamInfo mStreamInfo;
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private long mAPMLogCounter = 0;
    private boolean mIsBackground = false;//是否退后台
    private boolean mIsInteractive = false;//是否开启夜场
    private int mInteractiveTimes = 0;//夜场次数
    private int mRTT = 0;
    private int mBandwidthBps = 0;
    private float mLossRate = 0.f;
    private long mLiveDuration = 0;//直播时长
    private int mReLivingTimes = 0;//重新直播次数
    private String mSessionId = "";
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    private int mVideoEncoderTargetBps = 0;//根据网速调整之后的码率
    private int mVideoEncoderTargetFps = 0;//根据网速调整之后的帧率
    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";
    private Context mContext;

    private void reportMONITOR3() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for key "364", the call goes to ipc$dispatch with this
        // as the only argument and the body below does not run. Each method uses its own key, so
        // keys must not be shared between methods.
        if (AndroidInstantRuntime.support(ipChange, "364")) {
            ipChange.ipc$dispatch("364", new Object[]{this});
        } else if (!mDisableAPM && mStreamInfo != null) {
            // The counter is shared by every report method, so logCounter carries the running
            // total of commits from this instance across all monitor points, not a per-point
            // count. It rises only once the APM gate has passed, and before the commit.
            mAPMLogCounter++;
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
            dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
            dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
            dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
            dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                // sdkVer is set only for RTP and RTMP, so ARTP streams commit without it. For RTP
                // a null engine gives an empty string; otherwise the engine result is cast to
                // String.
                dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
            }
            dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
            // A stream type outside these four leaves liveType unset.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionValueSet.setValue("liveType", "RTP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("liveType", "RTMP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
            }
            dimensionValueSet.setValue("videoCodec", "0");//	视频编码器
            dimensionValueSet.setValue("videoCodecMode", "0");//	视频编码模式
            dimensionValueSet.setValue("audioCaptureFormat", "PCM_16BIT");//	音频采集位宽
            dimensionValueSet.setValue("errorCode", String.valueOf(mErrorCode));///	错误码
            dimensionValueSet.setValue("errorCodeMsg", mErrorMsg);///	错误码描述
            dimensionValueSet.setValue("backgroundMode", mIsBackground ? "1" : "0");///	是否退后台工作
            dimensionValueSet.setValue("interactiveMode", mIsInteractive ? "1" : "0");///	是否开启夜场
            dimensionValueSet.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));///	客户端IP
            //测量值集合，这是一个计数值，每上传一次log，都要加1
            MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
            mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
            // On API 26 and above, CPU ratios come from LFLiveCpuUtils; below that they come from
            // DeviceStats. The memory values always come from DeviceStats.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mMeasureValueSet.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());//	系统CPU占用率
                mMeasureValueSet.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());//	app CPU占用率
            } else {
                mMeasureValueSet.setValue("sysCPU", DeviceStats.getSystemCpuRatio());//	系统CPU占用率
                mMeasureValueSet.setValue("appCPU", DeviceStats.getAppCpuRatio());//	app CPU占用率
            }
            mMeasureValueSet.setValue("sysMem", DeviceStats.getSystemMemory(mContext));//系统内存
            mMeasureValueSet.setValue("appMem", DeviceStats.getAppMemory(mContext));//应用内存
            mMeasureValueSet.setValue("RTT", mRTT);//往返时延
            mMeasureValueSet.setValue("loseRate", mLossRate);//	丢包率
            mMeasureValueSet.setValue("bandwidth", mBandwidthBps);//	上行带宽
            // Both buffer durations are always sent as 0.0.
            mMeasureValueSet.setValue("remainingAudioBufferDuration", 0.0);//	待发音频数据总时长
            mMeasureValueSet.setValue("remainingVideoBufferDuration", 0.0);//	待发视频数据总时长
            // The dimension and measure names here must stay in step with the model defined for
            // the "uploadingFail" point.
            AppMonitor.Stat.commit("LiveSDK", "uploadingFail", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
        }
    }

    /**
     * Commits session totals to the "uploadEnd" point. Duration, reconnect count and interactive
     * count are sent as they stand at call time.
     */
    private void reportMONITOR4() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "365")) {
            ipChange.ipc$dispatch("365", new Object[]{this});
        } else if (!mDisableAPM && mStreamInfo != null) {
            mAPMLogCounter++;
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
            dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
            dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
            dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
            dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
            }
            dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionValueSet.setValue("liveType", "RTP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("liveType", "RTMP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
            }
            //测量值集合，这是一个计数值，每上传一次log，都要加1
            MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
            mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
            mMeasureValueSet.setValue("liveTime", mLiveDuration);//	本场直播时长
            mMeasureValueSet.setValue("liveReconnectTimes", mReLivingTimes);//	断流重新直播次数
            mMeasureValueSet.setValue("liveInteractiveTimes", mInteractiveTimes);//	夜场次数
            // Unlike "uploadingFail", this point carries no error, network, CPU or memory figures.
            AppMonitor.Stat.commit("LiveSDK", "uploadEnd", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
        }
    }

    /**
     * config is JSON text parsed into LFScheduleInfo; a parse failure or any null field access is
     * caught and logged.
     */
    private void reportMonitorSchedule(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "366")) {
            ipChange.ipc$dispatch("366", new Object[]{this, config});
        } else if (!mDisableAPM && mStreamInfo != null) {
            try {
                // A malformed config, or a missing upload object, throws inside the try. The
                // exception is logged and nothing is committed for this call.
                LFScheduleInfo scheduleInfo = com.alibaba.fastjson.JSONObject.parseObject(config, LFScheduleInfo.class);
                // The counter rises only after the config has parsed. If a nested field read below
                // throws, the count stays raised even though nothing is committed for this call.
                mAPMLogCounter++;
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
                dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
                dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
                dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
                }
                dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
                dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("liveType", "RTP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("liveType", "RTMP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
                }
                dimensionValueSet.setValue("streamId", scheduleInfo.streamId);//	流ID
                dimensionValueSet.setValue("httpResponse", scheduleInfo.upload.httpResponse);//	HTTP响应值
                dimensionValueSet.setValue("httpUrl", scheduleInfo.upload.url);//	HTTP地址
                //测量值集合，这是一个计数值，每上传一次log，都要加1
                MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
                mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
                AppMonitor.Stat.commit("LiveSDK", "rtpSchedule", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
            } catch (Exception e) {
                Log.e("LFLiveController", "reportMonitorSchedule exception:" + e);
            }
        }
    }

    /**
     * config is JSON text parsed into LFSdpInfo, reported to the "rtpPutSDP" point.
     */
    private void reportMonitorSdp(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "368")) {
            ipChange.ipc$dispatch("368", new Object[]{this, config});
        } else if (!mDisableAPM && mStreamInfo != null) {
            try {
                // A missing sdp object in the parsed info throws when its fields are read below.
                // The exception is logged and nothing is committed.
                LFSdpInfo sdpInfo = com.alibaba.fastjson.JSONObject.parseObject(config, LFSdpInfo.class);
                mAPMLogCounter++;
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
                dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
                dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
                dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
                }
                dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
                dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("liveType", "RTP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("liveType", "RTMP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
                }
                dimensionValueSet.setValue("streamId", sdpInfo.streamId);//	流ID
                dimensionValueSet.setValue("av", sdpInfo.sdp.av);
                dimensionValueSet.setValue("acodec", sdpInfo.sdp.acodec);//	音频编码器
                dimensionValueSet.setValue("vcodec", sdpInfo.sdp.vcodec);//	视频编码器
                dimensionValueSet.setValue("transProtocol", sdpInfo.transProtocol);//	传输协议
                dimensionValueSet.setValue("uploaderIp", sdpInfo.uploaderIp);//	上传器IP
                //测量值集合，这是一个计数值，每上传一次log，都要加1
                MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
                // sdpLen is the only measure here besides the shared counter.
                mMeasureValueSet.setValue("sdpLen", sdpInfo.sdp.sdpLen);//	sdp长度
                mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
                AppMonitor.Stat.commit("LiveSDK", "rtpPutSDP", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
            } catch (Exception e) {
                Log.e("LFLiveController", "reportMonitorSdp exception:" + e);
            }
        }
    }

    /**
     * config is JSON text parsed into LFTimeCostInfo; its three timing fields become measures of
     * the "rtpTimeCost" point.
     */
    private void reportMonitorTimecost(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "383")) {
            ipChange.ipc$dispatch("383", new Object[]{this, config});
        } else if (!mDisableAPM && mStreamInfo != null) {
            try {
                LFTimeCostInfo timeCostInfo = com.alibaba.fastjson.JSONObject.parseObject(config, LFTimeCostInfo.class);
                // As in the other parsed reports, the counter rises after a successful parse even
                // if a later read throws.
                mAPMLogCounter++;
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
                dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
                dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
                dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
                }
                dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
                dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("liveType", "RTP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("liveType", "RTMP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
                }
                dimensionValueSet.setValue("streamId", timeCostInfo.streamId);//	流ID
                dimensionValueSet.setValue("uploaderIp", timeCostInfo.uploaderIp);//	上传器IP
                //测量值集合，这是一个计数值，每上传一次log，都要加1
                MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
                mMeasureValueSet.setValue("startConsuming", timeCostInfo.startConsuming);//	开始直播耗时
                mMeasureValueSet.setValue("sendSdpConsuming", timeCostInfo.sendSdpConsuming);//	直播器发送SDP耗时
                mMeasureValueSet.setValue("initConsuming", timeCostInfo.initConsuming);//	初始化耗时
                mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
                AppMonitor.Stat.commit("LiveSDK", "rtpTimeCost", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
            } catch (Exception e) {
                Log.e("LFLiveController", "reportMonitorTimecost exception:" + e);
            }
        }
    }

    /**
     * Adds capture and audio-record state to the caller's JSON object. It is not gated on APM or
     * stream info, so it runs even when the stat reports are off.
     */
    private void reportCaptureState(JSONObject tmpJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "386")) {
            ipChange.ipc$dispatch("386", new Object[]{this, tmpJson});
        } else {
            try {
                // Writes into the caller's object in place. If any put throws, the remaining keys
                // are skipped but those already written stay, and the exception is only printed.
                tmpJson.put("pipeline_type", getPipelineType());
                // The capture size is written twice, under the source_* keys and the videoPreview*
                // keys, from the same getters.
                tmpJson.put("source_width", getVideoCaptureWidth());
                tmpJson.put("source_height", getVideoCaptureHeight());
                tmpJson.put("source_state", getSourceState());
                tmpJson.put("source_errorcode", getSourceErrorCode());
                tmpJson.put("source_loopcount", getSourceLoopCount());
                // org.json removes a key when put gets a null value, so a null message is replaced
                // with "unknown" to keep the key in the snapshot.
                tmpJson.put("source_errorMsg", getSourceErrorMsg() == null ? "unknown" : getSourceErrorMsg());
                tmpJson.put("videoPreviewFps", getCameraPreviewFps());
                tmpJson.put("videoPreviewWidth", getVideoCaptureWidth());
                tmpJson.put("videoPreviewHeight", getVideoCaptureHeight());
                tmpJson.put("audioRecordFps", getAudioRecorderFps());
                tmpJson.put("audioRecordSamplesPerFrame", getAudioRecorderSamplesPerFrame());
                tmpJson.put("audioHeadsetState", getAudioState());
                tmpJson.put("audioIsMute", getMuteState());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds encoder state to the caller's JSON object. Like the capture report, it is not gated on
     * APM or stream info.
     */
    private void reportEncoderState(JSONObject tmpJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "392")) {
            ipChange.ipc$dispatch("392", new Object[]{this, tmpJson});
        } else {
            try {
                tmpJson.put("videoEncoderInputBps", getVideoEncodeInputBps());//视频编码器原始码率
                tmpJson.put("videoEncoderOutputBps", getVideoEncodeOutputBps());//视频编码器发送码率
                tmpJson.put("audioEncoderInputBps", getAudioEncodeInputBps());//音频编码器原始码率
                tmpJson.put("audioEncoderOutputBps", getAudioEncodeOutputBps());//音频编码器发送码率
                tmpJson.put("videoEncoderInputFps", getVideoEncodeInputFps());//视频编码器原始帧率
                tmpJson.put("videoEncoderOutputFps", getVideoEncodeOutputFps());//视频编码器发送帧率
                tmpJson.put("audioEncoderInputFps", getAudioEncodeInputFps());//音频编码器原始帧率
                tmpJson.put("audioEncoderOutputFps", getAudioEncodeOutputFps());//音频编码器发送帧率
                tmpJson.put("audioEncoderTargetBps", getAudioEncoderTargetBitPerSecond());//音频编码器目标码率
                // A zero field means no network-based adjustment has been stored yet, so the value
                // of getVideoTargetBitPerSecond() is sent instead. For example, a field of 0 with
                // a getter of 800000 sends 800000, while a field of 600000 sends 600000 whatever
                // the getter returns.
                tmpJson.put("videoRealTargetBps", (mVideoEncoderTargetBps == 0) ? getVideoTargetBitPerSecond() : mVideoEncoderTargetBps);//视频编码器目标码率
                // The frame rate uses the same fallback: a field of 0 sends getVideoTargetFps(),
                // and any other value is sent as is.
                tmpJson.put("videoRealTargetFps", (mVideoEncoderTargetFps == 0) ? getVideoTargetFps() : mVideoEncoderTargetFps);//视频编码器目标帧率
                tmpJson.put("videoRealBps", mVideoRealBps);
                tmpJson.put("videoRealFps", mVideoRealFps);
                tmpJson.put("video_encoder_target_width", getVideoEncodeEndTargetWidth());
                tmpJson.put("video_encoder_target_height", getVideoEncodeEndTargetHeight());
                // Unlike the videoRealTarget keys above, these two keys always send the getter
                // values and ignore the adjusted fields.
                tmpJson.put("video_encoder_target_fps", getVideoTargetFps());
                tmpJson.put("video_encoder_target_bitrate", getVideoTargetBitPerSecond());
                tmpJson.put("video_encoder_target_ifi", getVideoEncodeEndTargetIFI());
                tmpJson.put("video_encoder_state", getVideoEncodeEndState());
                tmpJson.put("video_encoder_loopcount", getVideoEncodeEndLoopCount());
                tmpJson.put("video_encoder_errorcode", getVideoEncodeEndErrorCode());
                // Null error messages are replaced with "unknown" so the key is not dropped by
                // put.
                tmpJson.put("video_encoder_errormsg", getVideoEncodeEndErrorMsg() == null ? "unknown" : getVideoEncodeEndErrorMsg());
                tmpJson.put("video_encoder_last_dequeue_index", getVideoEncodeEndLastDequeueIndex());
                tmpJson.put("audio_encoder_state", getAudioEncoderState());
                tmpJson.put("audio_encoder_errorMsg", getAudioEncoderErrorMsg() != null ? getAudioEncoderErrorMsg() : "unknown");
                tmpJson.put("audio_encoder_loopCount", getAudioEncoderLoopCount());
                tmpJson.put("audio_encoder_last_dequeue_index", getLastAudioEncodeDequeueIndex());
                tmpJson.put("videoProcessDelayMs", getVideoProcessDurationMs());
                tmpJson.put("videoEncodeDelayMs", getVideoEncodeDelayMs());
                tmpJson.put("audioEncodeDelayMs", getAudioEncodeDelayMs());
                tmpJson.put("audioProcessDelayMs", getAudioProcessDurationMs());
                tmpJson.put("audio_aec_process_timecost_ms", getAECProcessTimeCostMs());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getRtpSEISwitch() {
        IpChange ipChange = $ipChange;
        // Reads the rtp_sei_switch value from the config namespace in SEI_SERVER_NAME. When the
        // config has no value, the default "" is returned, so callers must handle the empty case.
        return AndroidInstantRuntime.support(ipChange, "395") ? (String) ipChange.ipc$dispatch("395", new Object[]{this}) : OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTP_SEI_SWITCH, "");
    }

    public String getRtmpSEISwitch() {
        IpChange ipChange = $ipChange;
        // Reads the rtmp_sei_switch value from the same namespace, with the same "" default.
        return AndroidInstantRuntime.support(ipChange, "405") ? (String) ipChange.ipc$dispatch("405", new Object[]{this}) : OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTMP_SEI_SWITCH, "");
    }

}
