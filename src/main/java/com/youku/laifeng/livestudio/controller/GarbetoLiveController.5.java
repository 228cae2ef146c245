package com.youku.laifeng.livestudio.controller;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.push.YKPublishEngine;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.core.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.utils.LFLiveOrangeUtils;
import com.youku.lflivecontroller.utils.LFScheduleInfo;
import com.youku.lflivecontroller.utils.LFSdpInfo;
import com.youku.lflivecontroller.utils.LFTimeCostInfo;
import org.json.JSONObject;

/**
 * Live controller that reports RTP scheduling, SDP and start-up timing to AppMonitor. It fills
 * capture and encoder state snapshots and takes RTP/RTMP rate limits and SEI switches from Orange
 * config.
 */
public class GarbetoLiveController extends BaseCommentModel{
	private static transient IpChange $ipChange;
	private StreamInfo mStreamInfo;
	private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
	private boolean mRtpSEIEnable = false;
	private boolean mRtmpSEIEnable = false;

	private boolean mDisableAPM = false;
	private long mAPMLogCounter = 0;
	private String mSessionId = "";
	private YKPublishEngine mPublishEngine;

	public class SendStats {
		int sendSpeed;
		int sendListSize;
		int sendSpeedStatus;
	}
	
	/**
	 * Parses a schedule JSON payload and commits it to AppMonitor as LiveSDK/rtpSchedule, tagged
	 * with user, room, screen, session, stream name and stream type.
	 */
	private void reportMonitorSchedule(String scheduleInfo) {if (AndroidInstantRuntime.support($ipChange, "49387")) {$ipChange.ipc$dispatch("49387", new Object[]{this, scheduleInfo});return;}
		// Nothing is reported while APM is disabled or before stream info is set. Parse errors and
		// missing nested objects are caught and only logged.
		if (!mDisableAPM && mStreamInfo != null) {
		try {
			LFScheduleInfo info = com.alibaba.fastjson.JSONObject.parseObject(scheduleInfo, LFScheduleInfo.class);
			// The counter advances only after the payload parses, so malformed JSON leaves it
			// unchanged. It is shared with the SDP and time-cost reports, which makes logCounter
			// one running sequence across all three events. A failure after this line, such as a
			// payload without an upload object, still uses up a number and leaves a gap.
			mAPMLogCounter++;
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
			dimensions.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
			dimensions.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
			dimensions.setValue("sessionID", mSessionId);
			// RTP reports the version given by the publish engine, or an empty string when there
			// is no engine. RTMP reports a fixed version, and the ARTP types get no sdkVer
			// dimension at all.
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				String sdkVersion = mPublishEngine != null ? (String)mPublishEngine.getParam("sdkVersion") : "";
				dimensions.setValue("sdkVer", sdkVersion);
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("sdkVer", "2.0.0.0");
			}
			dimensions.setValue("streamName", mStreamInfo.getAlias());
			dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
			// A stream type outside these four leaves liveType unset.
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				dimensions.setValue("liveType", "RTP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("liveType", "RTMP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
				dimensions.setValue("liveType", "ARTP_VIDEO");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
				dimensions.setValue("liveType", "ARTP_AUDIO");
			}
			dimensions.setValue("streamId", info.streamId);
			dimensions.setValue("httpResponse", info.upload.httpResponse);
			dimensions.setValue("httpUrl", info.upload.url);
			MeasureValueSet measures = MeasureValueSet.create();
			measures.setValue("logCounter", mAPMLogCounter);
			AppMonitor.Stat.commit("LiveSDK", "rtpSchedule", dimensions, measures);
		} catch (Exception e) {
			LogUtil.e("LFLiveController", "reportMonitorSchedule exception:" + e);
		}
	}
	}

	/**
	 * Same dimensions as the schedule report, plus codec, transport and uploader values from the
	 * SDP payload. sdpLen is a measure, and the result is committed as rtpPutSDP.
	 */
	private void reportMonitorSdp(String sdpInfo) {if (AndroidInstantRuntime.support($ipChange, "49402")) {$ipChange.ipc$dispatch("49402", new Object[]{this, sdpInfo});return;}
		if (!mDisableAPM && mStreamInfo != null) {
		try {
			LFSdpInfo info = com.alibaba.fastjson.JSONObject.parseObject(sdpInfo, LFSdpInfo.class);
			mAPMLogCounter++;
					DimensionValueSet dimensions = DimensionValueSet.create();
					dimensions.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
					dimensions.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
					dimensions.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
					dimensions.setValue("sessionID", mSessionId);
					if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
						String sdkVersion = mPublishEngine != null ? (String)mPublishEngine.getParam("sdkVersion") : "";
						dimensions.setValue("sdkVer", sdkVersion);
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
						dimensions.setValue("sdkVer", "2.0.0.0");
					}
					dimensions.setValue("streamName", mStreamInfo.getAlias());
					dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
					if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
						dimensions.setValue("liveType", "RTP");
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
						dimensions.setValue("liveType", "RTMP");
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
						dimensions.setValue("liveType", "ARTP_VIDEO");
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
						dimensions.setValue("liveType", "ARTP_AUDIO");
					}
					dimensions.setValue("streamId", info.streamId);
					dimensions.setValue("av", info.sdp.av);
					dimensions.setValue("acodec", info.sdp.acodec);
					dimensions.setValue("vcodec", info.sdp.vcodec);
					dimensions.setValue("transProtocol", info.transProtocol);
					dimensions.setValue("uploaderIp", info.uploaderIp);
					MeasureValueSet measures = MeasureValueSet.create();
					measures.setValue("sdpLen", info.sdp.sdpLen);
					measures.setValue("logCounter", mAPMLogCounter);
			AppMonitor.Stat.commit("LiveSDK","rtpPutSDP", dimensions, measures);
		} catch (Exception e) {
			LogUtil.e("LFLiveController", "reportMonitorSdp exception:" + e);
		}
	}
	}

	/**
	 * Same dimensions as the schedule report, plus the uploader IP. The start, send-SDP and init
	 * durations are committed as measures under rtpTimeCost.
	 */
	private void reportMonitorTimecost(String timecostInfo) {if (AndroidInstantRuntime.support($ipChange, "49409")) {$ipChange.ipc$dispatch("49409", new Object[]{this, timecostInfo});return;}
		if (!mDisableAPM && mStreamInfo != null) {
		try {
			LFTimeCostInfo info = com.alibaba.fastjson.JSONObject.parseObject(timecostInfo, LFTimeCostInfo.class);
			mAPMLogCounter++;
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
			dimensions.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
			dimensions.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
			dimensions.setValue("sessionID", mSessionId);
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				String sdkVersion = mPublishEngine != null ? (String)mPublishEngine.getParam("sdkVersion") : "";
				dimensions.setValue("sdkVer", sdkVersion);
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("sdkVer", "2.0.0.0");
			}
			dimensions.setValue("streamName", mStreamInfo.getAlias());
			dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				dimensions.setValue("liveType", "RTP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("liveType", "RTMP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
				dimensions.setValue("liveType", "ARTP_VIDEO");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
				dimensions.setValue("liveType", "ARTP_AUDIO");
			}
			dimensions.setValue("streamId", info.streamId);
			dimensions.setValue("uploaderIp", info.uploaderIp);
			MeasureValueSet measures = MeasureValueSet.create();
			measures.setValue("startConsuming", info.startConsuming);
			measures.setValue("sendSdpConsuming", info.sendSdpConsuming);
			measures.setValue("initConsuming", info.initConsuming);
			measures.setValue("logCounter", mAPMLogCounter);
			AppMonitor.Stat.commit("LiveSDK","rtpTimeCost", dimensions, measures);
		} catch (Exception e) {
			LogUtil.e("LFLiveController", "reportMonitorTimecost exception:" + e);
		}
	}
	}

	/**
	 * Adds capture and audio-recorder state to the caller's object in place. Preview width and
	 * height are filled from the capture size rather than read separately. If a put throws, the
	 * keys added before it stay in the object.
	 */
	private void reportCaptureState(JSONObject info) {if (AndroidInstantRuntime.support($ipChange, "49420")) {$ipChange.ipc$dispatch("49420", new Object[]{this, info});return;}
		try {
			info.put("pipeline_type", getPipelineType());
			info.put("source_width", getVideoCaptureWidth());
			info.put("source_height", getVideoCaptureHeight());
			info.put("source_state", getSourceState());
			info.put("source_errorcode", getSourceErrorCode());
			info.put("source_loopcount", getSourceLoopCount());
			// org.json drops a key that is put with null, so a missing message is written as
			// "unknown" to keep the key.
			info.put("source_errorMsg", (getSourceErrorMsg() == null ? "unknown" : getSourceErrorMsg()));
			info.put("videoPreviewFps", getCameraPreviewFps());
			info.put("videoPreviewWidth", getVideoCaptureWidth());
			info.put("videoPreviewHeight", getVideoCaptureHeight());
			info.put("audioRecordFps", getAudioRecorderFps());
			info.put("audioRecordSamplesPerFrame", getAudioRecorderSamplesPerFrame());
			info.put("audioHeadsetState", getAudioState());
			info.put("audioIsMute", getMuteState());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds encoder rates, targets, delays and state to the caller's object in place. A failing put
	 * leaves a partly filled object, the same as the capture report.
	 */
	private void reportEncoderState(JSONObject info) {
		// When a patch is registered for this method id, the call is handed to it and the body
		// below is skipped.
		if (AndroidInstantRuntime.support($ipChange, "49429")) {
			$ipChange.ipc$dispatch("49429", new Object[]{this, info});
			return;
		}
		try {
			info.put("videoEncoderInputBps", getVideoEncodeInputBps());
			info.put("videoEncoderOutputBps", getVideoEncodeOutputBps());
			info.put("audioEncoderInputBps", getAudioEncodeInputBps());
			info.put("audioEncoderOutputBps", getAudioEncodeOutputBps());
			info.put("videoEncoderInputFps", getVideoEncodeInputFps());
			info.put("videoEncoderOutputFps", getVideoEncodeOutputFps());
			info.put("audioEncoderInputFps", getAudioEncodeInputFps());
			info.put("audioEncoderOutputFps", getAudioEncodeOutputFps());
			info.put("audioEncoderTargetBps", getAudioEncoderTargetBitPerSecond());
			// A stored target of 0, the initial value, falls back to the configured target
			// bitrate. The fps line below follows the same rule.
			info.put("videoRealTargetBps", mVideoEncoderTargetBps == 0 ? getVideoTargetBitPerSecond() : mVideoEncoderTargetBps);
			info.put("videoRealTargetFps", mVideoEncoderTargetFps == 0 ? getVideoTargetFps() : mVideoEncoderTargetFps);
			info.put("videoRealBps", mVideoRealBps);
			info.put("videoRealFps", mVideoRealFps);
			info.put("video_encoder_target_width", getVideoEncodeEndTargetWidth());
			info.put("video_encoder_target_height", getVideoEncodeEndTargetHeight());
			info.put("video_encoder_target_fps", getVideoTargetFps());
			info.put("video_encoder_target_bitrate", getVideoTargetBitPerSecond());
			info.put("video_encoder_target_ifi", getVideoEncodeEndTargetIFI());
			info.put("video_encoder_state", getVideoEncodeEndState());
			info.put("video_encoder_loopcount", getVideoEncodeEndLoopCount());
			info.put("video_encoder_errorcode", getVideoEncodeEndErrorCode());
			info.put("video_encoder_errormsg", (getVideoEncodeEndErrorMsg() == null ? "unknown" : getVideoEncodeEndErrorMsg()));
			info.put("video_encoder_last_dequeue_index", getVideoEncodeEndLastDequeueIndex());
			info.put("audio_encoder_state", getAudioEncoderState());
			info.put("audio_encoder_errorMsg", (getAudioEncoderErrorMsg() != null) ? getAudioEncoderErrorMsg() : "unknown");
			info.put("audio_encoder_loopCount", getAudioEncoderLoopCount());
			info.put("audio_encoder_last_dequeue_index", getLastAudioEncodeDequeueIndex());
			info.put("videoProcessDelayMs", getVideoProcessDurationMs());
			info.put("videoEncodeDelayMs", getVideoEncodeDelayMs());
			info.put("audioEncodeDelayMs", getAudioEncodeDelayMs());
			info.put("audioProcessDelayMs", getAudioProcessDurationMs());
			info.put("audio_aec_process_timecost_ms", getAECProcessTimeCostMs());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCameraPreviewFps() {
		if (AndroidInstantRuntime.support($ipChange, "49448")) {
			return (Integer)$ipChange.ipc$dispatch("49448", new Object[]{this});
		}
		int fps = super.getCameraPreviewFps();
		LogUtil.i("GarbetoLiveController", "getCameraPreviewFps: " + fps);
		return fps;
	}

	private int mVideoRealBps = 0;
	private int mVideoRealFps = 0;
	/**
	 * RTP upload defaults in kbps and fps, used until updateLiveParametersFromOrange finds
	 * non-empty config values. The interactive set is a separate, lower range.
	 */
	private int mRtpUploadMaxKbps = 1300;
	private int mRtpUploadMinKbps = 800;
	private int mRtpUploadMaxFps = 20;
	private int mRtpUploadMinFps = 10;
	private int mRtpUploadInteractiveMaxKbps = 1000;
	private int mRtpUploadInteractiveMinKbps = 400;
	private int mRtpUploadInteractiveMaxFps = 18;
	private int mRtpUploadInteractiveMinFps = 10;
	private int mVideoEncoderTargetBps = 0;
	private int mVideoEncoderTargetFps = 0;
	/**
	 * RTMP lower bounds, overridden the same way but only when the stream type is RTMP.
	 */
	private int mRtmpEncodeMinKbps = 800;
	private int mRtmpEncodeMinFps = 10;

	private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
	private String RTP_SEI_SWITCH = "rtp_sei_switch";
	private String RTMP_SEI_SWITCH = "rtmp_sei_switch";

	public String getRtpSEISwitch() {if (AndroidInstantRuntime.support($ipChange, "49456")) {return (String)$ipChange.ipc$dispatch("49456", new Object[]{this});}
		return OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTP_SEI_SWITCH, "");
	}

	public String getRtmpSEISwitch() {if (AndroidInstantRuntime.support($ipChange, "49463")) {return (String)$ipChange.ipc$dispatch("49463", new Object[]{this});}
		return OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTMP_SEI_SWITCH, "1");
	}

	/**
	 * Reads only the set that matches the current stream type, and ARTP types change nothing. Each
	 * value is fetched twice, once to test for empty and once to parse.
	 */
	private void updateLiveParametersFromOrange() {
		if (AndroidInstantRuntime.support($ipChange, "49467")) {
			$ipChange.ipc$dispatch("49467", new Object[]{this});
			return;
		}
		if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
			// One try block covers every field, so the first value that is not a plain integer
			// stops the rest. Fields read before it keep their new values, and fields after it
			// keep their previous ones.
			try {
				if (!LFLiveOrangeUtils.getInstance().getRtpUploadMaxKbps().isEmpty()) {
					mRtpUploadMaxKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMaxKbps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtpUploadMinKbps().isEmpty()) {
					mRtpUploadMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMinKbps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtpUploadMaxFps().isEmpty()) {
					mRtpUploadMaxFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMaxFps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtpUploadMinFps().isEmpty()) {
					mRtpUploadMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMinFps());
				}

				if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxKbps().isEmpty()) {
					mRtpUploadInteractiveMaxKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxKbps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinKbps().isEmpty()) {
					mRtpUploadInteractiveMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinKbps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxFps().isEmpty()) {
					mRtpUploadInteractiveMaxFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxFps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinFps().isEmpty()) {
					mRtpUploadInteractiveMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinFps());
				}

				// Any number other than 1 turns RTP SEI off. An empty switch leaves the flag as it
				// was, and it starts as false.
				if (!getRtpSEISwitch().isEmpty())
					mRtpSEIEnable = (Integer.parseInt(getRtpSEISwitch()) == 1) ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
			try {
				if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps().isEmpty()) {
					mRtmpEncodeMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps().isEmpty()) {
					mRtmpEncodeMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps());
				}
				// The RTMP switch defaults to "1", so RTMP SEI is on unless the config supplies
				// another number.
				if (!getRtmpSEISwitch().isEmpty())
					mRtmpSEIEnable = (Integer.parseInt(getRtmpSEISwitch()) == 1) ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
