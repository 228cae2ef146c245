/*
 * Reads RTP upload tuning values from Orange remote config and writes them into static fields of
 * LiveRtpConstant. initConfig first checks a master switch through useOrange. When the switch is
 * off, every constant keeps the value it already held. Otherwise each field is overwritten through
 * getConfigInt, which asks Orange for a group and key, supplies the default as a string and parses
 * the reply as an int.
 */
package com.youku.lflivecontroller.rtp;

import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.taobao.orange.OrangeConfig;

public class RtpOrangeUtil {
	/**
	 * Eagerly built shared instance; it holds no state of its own, so every caller writes the same
	 * static LiveRtpConstant fields.
	 */
	private static RtpOrangeUtil mInstance = new RtpOrangeUtil();

	public static RtpOrangeUtil getInstance() {
		return mInstance;
	}

	private boolean useOrange() {
		// The switch defaults to 1, so remote values are used unless Orange holds some other
		// integer for this key.
		int b = getConfigInt("publish_engine_orange_switch", "rtp_orange_enable", 1);
		if (b == 1) {
			return true;
		}
		return false;
	}

	public void initConfig() {
		// Assignments run in order. If one parse throws, the fields set before it keep their new
		// values and the ones after it stay unchanged.
		if (!useOrange()) {
			// use static config
			return;
		}
		// use online config
		LiveRtpConstant.UPLOAD_IS_SEND_NET_BYTE_ORDER =
				getConfigInt("publish_engine_rtp", "isSendNetByteOrder", 0) == 1;
		LiveRtpConstant.UPLOAD_MTU_SIZE = getConfigInt("publish_engine_rtp", "mtuSize", 1200);
		LiveRtpConstant.UPLOAD_RSFEC_ENABLE = getConfigInt("publish_engine_rtp", "rsfecEnable", 1) == 1;
		LiveRtpConstant.UPLOAD_VIDEO_RSFEC_ORIGIN_COUNT =
				getConfigInt("publish_engine_rtp", "videoRsfecOriginCount", 16);
		LiveRtpConstant.UPLOAD_VIDEO_RSFEC_REDUNDANCY_COUNT =
				getConfigInt("publish_engine_rtp", "", 4);
		LiveRtpConstant.UPLOAD_AUDIO_RSFEC_ORIGIN_COUNT =
				getConfigInt("publish_engine_rtp", "audioRsfecOriginCount", 8);
		LiveRtpConstant.UPLOAD_AUDIO_RSFEC_REDUNDANCY_COUNT =
				getConfigInt("publish_engine_rtp", "audioRsfecRedundancyCount", 2);
		LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY =
				getConfigInt("publish_engine_rtp", "videoKeyframeRedundancy", 1);
		LiveRtpConstant.UPLOAD_FEC_RTP_COUNT =
				getConfigInt("publish_engine_rtp", "fecRtpCount", 4);
		LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL =
				getConfigInt("publish_engine_rtp", "fecInterleavePackageVal", 2);
		LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT =
				getConfigInt("publish_engine_rtp", "interactiveFecRtpCount", 4);
		LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL =
				getConfigInt("publish_engine_rtp", "interactiveFecInterleavePackageVal", 2);
		LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE =
				getConfigInt("publish_engine_rtp", "maxNackListSize", 250);
		LiveRtpConstant.UPLOAD_MAX_PACKET_AGE =
				getConfigInt("publish_engine_rtp", "maxPacketAge", 450);
		LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE =
				getConfigInt("publish_engine_rtp", "interactiveMaxNackListSize", 250);
		LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE =
				getConfigInt("publish_engine_rtp", "interactiveMaxPacketAge", 450);
		// Timeouts are in milliseconds: the defaults are 10 * 1000 = 10 s for connecting and 30 *
		// 1000 = 30 s for reconnecting.
		LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS =
				getConfigInt("publish_engine_rtp", "uploadConnectTimeoutMs", 10 * 1000);
		LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS =
				getConfigInt("publish_engine_rtp", "uploadReconnectTimeoutMs", 30 * 1000);
		LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS =
				getConfigInt("publish_engine_rtp", "interactiveUploadConnectTimeoutMs", 10 * 1000);
		LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS =
				getConfigInt("publish_engine_rtp", "interactiveUploadReconnectTimeoutMs", 30 * 1000);
	}

	private int getConfigInt(String group, String key, int defaultValue) {
		// A missing key returns the default string, which parses back to the same number (1200
		// becomes "1200", then 1200). A non-integer remote value makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(OrangeConfig.getInstance().getConfig(group, key, String.valueOf(defaultValue)));
	}
}
