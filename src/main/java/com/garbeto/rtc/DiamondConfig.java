/*
 * Fetches a remote JSON configuration over HTTP and overwrites public static tuning values held
 * here and in LiveRtpConstant and PlayRtpConstant. updateConstantsFromDiamond builds the request
 * URL, enqueues an OkHttp call and returns at once. The callback later parses the
 * "RtcEngineConfig" field, whose value is itself a JSON string, and assigns each key it finds.
 * Keys that are absent leave the compiled defaults in place. Code that reads these statics before
 * the callback finishes therefore sees the defaults, and a failed request leaves them unchanged.
 */
package com.garbeto.rtc;

import com.garbeto.rtc.player.PlayRtpConstant;
import com.garbeto.rtc.uploader.LiveRtpConstant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds mutable bitrate and frame-rate bounds for the 360P and 720P profiles, in normal and
 * interactive variants, as public static ints that updateConstantsFromDiamond may replace on a
 * background thread.
 */
public class DiamondConfig {
	
	/**
	 * The two placeholders are filled in argument order. Because there is no "$", the digits 1 and
	 * 2 are minimum field widths, not argument indexes, so swapping the arguments in the format
	 * call would swap the values in the URL.
	 */
	private final static String DIAMOND_CONFIG_URL="https://config.rtc.example/LFRtcEngine?Action=GetGlobalConfig&Version=2.0&Caller=LFRtcEngine&CallerVersion=1.0&AppId=%1s&Token=YOUR_TOKEN&Timestamp=%2s";
	
	/**
	 * Defaults for the 360P profile: 400 to 1300 kbps and 3 to 20 fps, replaced by the upload_*
	 * keys inside the "VideoProfile_360P" object.
	 */
	public static int VIDEOPROFILE_360P_UPLOAD_KBPS_MAX=1300;
	public static int VIDEOPROFILE_360P_UPLOAD_KBPS_MIN=400;
	public static int VIDEOPROFILE_360P_UPLOAD_FPS_MAX=20;
	public static int VIDEOPROFILE_360P_UPLOAD_FPS_MIN=3;
	
	/**
	 * Defaults for 720P: 400 to 2000 kbps and 3 to 25 fps, replaced from the "VideoProfile_720P"
	 * object.
	 */
	public static int VIDEOPROFILE_720P_UPLOAD_KBPS_MAX=2000;
	public static int VIDEOPROFILE_720P_UPLOAD_KBPS_MIN=400;
	public static int VIDEOPROFILE_720P_UPLOAD_FPS_MAX=25;
	public static int VIDEOPROFILE_720P_UPLOAD_FPS_MIN=3;
	
	/**
	 * Interactive 360P defaults: 300 to 1000 kbps and 2 to 18 fps. The remote object for these
	 * uses interactive_-prefixed inner keys, unlike the plain profiles.
	 */
	public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MAX=1000;
	public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MIN=300;
	public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MAX=18;
	public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MIN=2;
	
	/**
	 * Interactive 720P defaults: 300 to 1500 kbps and 2 to 25 fps.
	 */
	public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MAX=1500;
	public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MIN=300;
	public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MAX=25;
	public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MIN=2;
	

	/**
	 * Starts an asynchronous fetch and returns without waiting, with no result and no completion
	 * signal. A caller cannot tell whether or when any constant changed. Each call sends a new
	 * request, and a later response overwrites the values of an earlier one.
	 */
	public static void updateConstantsFromDiamond(String appId,String ts){
		// A new client is created on every call rather than shared.
		OkHttpClient okHttpClient = new OkHttpClient();
		// This outer try only covers work done before enqueue, such as an exception from building
		// the Request; errors inside the callback are handled there.
		try {
		 String requestUrl=String.format(DIAMOND_CONFIG_URL, appId,ts);
	     final Request request = new Request.Builder()
	                .url(requestUrl)
	                .build();
	     final Call call = okHttpClient.newCall(request);
	     // The callback runs on an OkHttp worker thread, so every assignment below happens off the
	     // caller's thread.
	     call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure is only logged, and every constant keeps its current value.
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Only a successful status parses the body; any other status goes to the else
				// branch below.
				if (response.isSuccessful()) {
					try {
						// string() reads the whole body into memory and also closes it, so this
						// path needs no separate close.
						JSONObject obj = new JSONObject(response.body().string());
						JSONObject globalConfig = null;
						// "RtcEngineConfig" holds JSON text, not a nested object, which is why it
						// is read with getString and parsed a second time.
						if (obj.has("RtcEngineConfig")) {
							globalConfig = new JSONObject(obj.getString("RtcEngineConfig"));
							// Every numeric key follows this pattern: the value is read as a
							// string and parsed with Integer.valueOf. A non-numeric value throws,
							// and the catch below stops processing, so keys earlier in this
							// sequence stay applied and later ones are skipped.
							if (globalConfig.has("upload_connect_timeout_ms")) {
								LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(globalConfig.getString("upload_connect_timeout_ms"));
							}
							if (globalConfig.has("upload_reconnect_timeout_ms")) {
								LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS = Integer.valueOf(globalConfig.getString("upload_reconnect_timeout_ms"));
							}
							if (globalConfig.has("upload_enginesdk_dropvideo")) {
								// Boolean.valueOf yields true only for "true" in any letter case.
								// Any other text, such as "1", yields false without an exception,
								// unlike the 0/non-zero flags further down.
								LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO = Boolean.valueOf(globalConfig.getString("upload_enginesdk_dropvideo"));
							}
							if (globalConfig.has("fec_rtp_count")) {
								// The chained assignment gives the download and upload constants
								// the same value, e.g. "4" sets both to 4.
								PlayRtpConstant.DOWNLOAD_FEC_RTP_COUNT = LiveRtpConstant.UPLOAD_FEC_RTP_COUNT = Integer.valueOf(globalConfig.getString("fec_rtp_count"));
							}
							if (globalConfig.has("fec_interleave_package_val")) {
								PlayRtpConstant.DOWNLOAD_FEC_INTERLEAVE_PACKAGE_VAL = LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = Integer.valueOf(globalConfig.getString("fec_interleave_package_val"));
							}
							if (globalConfig.has("max_nacklst_size")) {
								PlayRtpConstant.DOWNLOAD_MAX_NACKLST_SIZE = LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE = Integer.valueOf(globalConfig.getString("max_nacklst_size"));
							}
							if (globalConfig.has("max_packet_age")) {
								PlayRtpConstant.DOWNLOAD_MAX_PACKET_AGE = LiveRtpConstant.UPLOAD_MAX_PACKET_AGE = Integer.valueOf(globalConfig.getString("max_packet_age"));
							}
							if (globalConfig.has("keyframe_redundancy")) {
								LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY = Integer.valueOf(globalConfig.getString("keyframe_redundancy"));
							}
							// The profile object is also JSON text and is parsed again. Inner keys
							// that are missing keep their defaults, so a minimum can be updated
							// without its maximum.
							if (globalConfig.has("VideoProfile_360P")) {
								JSONObject config360P = new JSONObject(globalConfig.getString("VideoProfile_360P"));
								if (config360P.has("upload_kbps_max")) {
									VIDEOPROFILE_360P_UPLOAD_KBPS_MAX = Integer.valueOf(config360P.getString("upload_kbps_max"));
								}
								if (config360P.has("upload_kbps_min")) {
									VIDEOPROFILE_360P_UPLOAD_KBPS_MIN = Integer.valueOf(config360P.getString("upload_kbps_min"));
								}
								if (config360P.has("upload_fps_max")) {
									VIDEOPROFILE_360P_UPLOAD_FPS_MAX = Integer.valueOf(config360P.getString("upload_fps_max"));
								}
								if (config360P.has("upload_fps_min")) {
									VIDEOPROFILE_360P_UPLOAD_FPS_MIN = Integer.valueOf(config360P.getString("upload_fps_min"));
								}
							}
							if (globalConfig.has("VideoProfile_720P")) {
								JSONObject config720P = new JSONObject(globalConfig.getString("VideoProfile_720P"));
								if (config720P.has("upload_kbps_max")) {
									VIDEOPROFILE_720P_UPLOAD_KBPS_MAX = Integer.valueOf(config720P.getString("upload_kbps_max"));
								}
								if (config720P.has("upload_kbps_min")) {
									VIDEOPROFILE_720P_UPLOAD_KBPS_MIN = Integer.valueOf(config720P.getString("upload_kbps_min"));
								}
								if (config720P.has("upload_fps_max")) {
									VIDEOPROFILE_720P_UPLOAD_FPS_MAX = Integer.valueOf(config720P.getString("upload_fps_max"));
								}
								if (config720P.has("upload_fps_min")) {
									VIDEOPROFILE_720P_UPLOAD_FPS_MIN = Integer.valueOf(config720P.getString("upload_fps_min"));
								}
							}
							if (globalConfig.has("interactive_upload_connect_timeout_ms")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(globalConfig.getString("interactive_upload_connect_timeout_ms"));
							}
							if (globalConfig.has("interactive_upload_reconnect_timeout_ms")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS = Integer.valueOf(globalConfig.getString("interactive_upload_reconnect_timeout_ms"));
							}
							if (globalConfig.has("interactive_upload_enginesdk_dropvideo")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO = Boolean.valueOf(globalConfig.getString("interactive_upload_enginesdk_dropvideo"));
							}
							if (globalConfig.has("interactive_fec_rtp_count")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT = Integer.valueOf(globalConfig.getString("interactive_fec_rtp_count"));
							}
							if (globalConfig.has("interactive_fec_interleave_package_val")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = Integer.valueOf(globalConfig.getString("interactive_fec_interleave_package_val"));
							}
							if (globalConfig.has("interactive_max_nacklst_size")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE = Integer.valueOf(globalConfig.getString("interactive_max_nacklst_size"));
							}
							if (globalConfig.has("interactive_max_packet_age")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE = Integer.valueOf(globalConfig.getString("interactive_max_packet_age"));
							}
							if (globalConfig.has("interactive_keyframe_redundancy")) {
								LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY = Integer.valueOf(globalConfig.getString("interactive_keyframe_redundancy"));
							}
							// The inner keys here carry the interactive_ prefix. A plain
							// "upload_kbps_max" inside this object is ignored.
							if (globalConfig.has("interactive_VideoProfile_360P")) {
								JSONObject config360P = new JSONObject(globalConfig.getString("interactive_VideoProfile_360P"));
								if (config360P.has("interactive_upload_kbps_max")) {
									VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(config360P.getString("interactive_upload_kbps_max"));
								}
								if (config360P.has("interactive_upload_kbps_min")) {
									VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(config360P.getString("interactive_upload_kbps_min"));
								}
								if (config360P.has("interactive_upload_fps_max")) {
									VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(config360P.getString("interactive_upload_fps_max"));
								}
								if (config360P.has("interactive_upload_fps_min")) {
									VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(config360P.getString("interactive_upload_fps_min"));
								}
							}
							if (globalConfig.has("interactive_VideoProfile_720P")) {
								JSONObject config720P = new JSONObject(globalConfig.getString("interactive_VideoProfile_720P"));
								if (config720P.has("interactive_upload_kbps_max")) {
									VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(config720P.getString("interactive_upload_kbps_max"));
								}
								if (config720P.has("interactive_upload_kbps_min")) {
									VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(config720P.getString("interactive_upload_kbps_min"));
								}
								if (config720P.has("interactive_upload_fps_max")) {
									VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(config720P.getString("interactive_upload_fps_max"));
								}
								if (config720P.has("interactive_upload_fps_min")) {
									VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(config720P.getString("interactive_upload_fps_min"));
								}
							}
							// These android_ flags use Boolean.valueOf, so only "true" enables
							// them.
							if (globalConfig.has("android_upload_is_rsfec_enable")) {
								LiveRtpConstant.UPLOAD_RSFEC_ENABLE = Boolean.valueOf(globalConfig.getString("android_upload_is_rsfec_enable"));
							}
							if (globalConfig.has("android_is_send_net_byte_order")) {
								LiveRtpConstant.UPLOAD_IS_SEND_NET_BYTE_ORDER = Boolean.valueOf(globalConfig.getString("android_is_send_net_byte_order"));
							}
							// The RS-FEC origin and redundancy counts for video and audio are
							// separate keys, each set only when present.
							if (globalConfig.has("android_video_rsfec_origin_count")) {
								LiveRtpConstant.UPLOAD_VIDEO_RSFEC_ORIGIN_COUNT = Integer.valueOf(globalConfig.getString("android_video_rsfec_origin_count"));
							}
							if (globalConfig.has("android_video_rsfec_redundancy_count")) {
								LiveRtpConstant.UPLOAD_VIDEO_RSFEC_REDUNDANCY_COUNT =Integer.valueOf(globalConfig.getString("android_video_rsfec_redundancy_count"));
							}
							if (globalConfig.has("android_audio_rsfec_origin_count")) {
								LiveRtpConstant.UPLOAD_AUDIO_RSFEC_ORIGIN_COUNT = Integer.valueOf(globalConfig.getString("android_audio_rsfec_origin_count"));
							}
							if (globalConfig.has("android_audio_rsfec_redundancy_count")) {
								LiveRtpConstant.UPLOAD_AUDIO_RSFEC_REDUNDANCY_COUNT = Integer.valueOf(globalConfig.getString("android_audio_rsfec_redundancy_count"));
							}
							if (globalConfig.has("user_param_enable")) {
								// This flag is parsed as an integer: "0" gives false and any other
								// integer, e.g. "2", gives true. A value like "true" throws
								// NumberFormatException and aborts the remaining keys.
								if (Integer.valueOf(globalConfig.getString("user_param_enable")) == 0) {
									LiveRtpConstant.USER_PARAM_ENABLE = false;
								} else {
									LiveRtpConstant.USER_PARAM_ENABLE = true;
								}
							}
							if (globalConfig.has("encoder_param_gop")) {
								LiveRtpConstant.ENCODER_PARAM_GOP = Integer.valueOf(globalConfig.getString("encoder_param_gop"));
							}
							// The download-side timeouts and thresholds below only affect
							// PlayRtpConstant and are independent of the upload values above.
							if (globalConfig.has("download_connect_timeout_ms")) {
								PlayRtpConstant.DOWNLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(globalConfig.getString("download_connect_timeout_ms"));
							}
							if (globalConfig.has("download_extra_delay_ms")) {
								PlayRtpConstant.DOWNLOAD_EXTRA_DELAY_MS = Integer.valueOf(globalConfig.getString("download_extra_delay_ms"));
							}
							if (globalConfig.has("video_stutterring_threshold_ms")) {
								PlayRtpConstant.VIDEO_STUTTERRING_THRESHOLD_MS = Integer.valueOf(globalConfig.getString("video_stutterring_threshold_ms"));
							}
							if (globalConfig.has("audio_stutterring_threshold_ms")) {
								PlayRtpConstant.AUDIO_STUTTERRING_THRESHOLD_MS = Integer.valueOf(globalConfig.getString("audio_stutterring_threshold_ms"));
							}
							if (globalConfig.has("webrtc_nack_mode")) {
								// Same integer rule as user_param_enable: zero disables and any
								// other number enables.
								if (Integer.valueOf(globalConfig.getString("webrtc_nack_mode")) == 0) {
									PlayRtpConstant.WEBRTC_NACK_MODE = false;
								} else {
									PlayRtpConstant.WEBRTC_NACK_MODE = true;
								}
							}
							if (globalConfig.has("interactive_download_connect_timeout_ms")) {
								PlayRtpConstant.INTERACTIVE_DOWNLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(globalConfig.getString("interactive_download_connect_timeout_ms"));
							}
							if (globalConfig.has("interactive_download_extra_delay_ms")) {
								PlayRtpConstant.INTERACTIVE_DOWNLOAD_EXTRA_DELAY_MS = Integer.valueOf(globalConfig.getString("interactive_download_extra_delay_ms"));
							}
							if (globalConfig.has("interactive_video_stutterring_threshold_ms")) {
								PlayRtpConstant.INTERACTIVE_VIDEO_STUTTERRING_THRESHOLD_MS =Integer.valueOf(globalConfig.getString("interactive_video_stutterring_threshold_ms"));
							}
							if (globalConfig.has("interactive_audio_stutterring_threshold_ms")) {
								PlayRtpConstant.INTERACTIVE_AUDIO_STUTTERRING_THRESHOLD_MS =Integer.valueOf(globalConfig.getString("interactive_audio_stutterring_threshold_ms"));
							}
							// The interactive NACK mode is set independently of webrtc_nack_mode,
							// so either may change without the other.
							if (globalConfig.has("interactive_webrtc_nack_mode")) {
								if (Integer.valueOf(globalConfig.getString("interactive_webrtc_nack_mode")) == 0) {
									PlayRtpConstant.INTERACTIVE_WEBRTC_NACK_MODE = false;
								} else {
									PlayRtpConstant.INTERACTIVE_WEBRTC_NACK_MODE = true;
								}
							}
							if (globalConfig.has("rtp_android_hardware_decode")) {
								if (Integer.valueOf(globalConfig.getString("rtp_android_hardware_decode")) == 0) {
									PlayRtpConstant.RTP_ANDROID_HARDWARE_DECODE = false;
								} else {
									PlayRtpConstant.RTP_ANDROID_HARDWARE_DECODE = true;
								}
							}
							if (globalConfig.has("rtp_android_opengl_render")) {
								if (Integer.valueOf(globalConfig.getString("rtp_android_opengl_render")) == 0) {
									PlayRtpConstant.RTP_ANDROID_OPENGL_RENDER = false;
								} else {
									PlayRtpConstant.RTP_ANDROID_OPENGL_RENDER = true;
								}
							}
							if (globalConfig.has("rtp_android_hw_decoder_blacklist")) {
								// Stored as the raw string, with no parsing or validation here.
								PlayRtpConstant.RTP_ANDROID_HW_DECODER_BLACKLIST = globalConfig.getString("rtp_android_hw_decoder_blacklist");
							}
							if (globalConfig.has("rtp_use_fdk_aac")) {
								if (Integer.valueOf(globalConfig.getString("rtp_use_fdk_aac")) == 0) {
									PlayRtpConstant.RTP_USE_FDK_AAC = false;
								} else {
									PlayRtpConstant.RTP_USE_FDK_AAC = true;
								}
							}
							if (globalConfig.has("rtp_android_use_https")) {
								if (Integer.valueOf(globalConfig.getString("rtp_android_use_https")) == 0) {
									PlayRtpConstant.RTP_ANDROID_USE_HTTPS = false;
								} else {
									PlayRtpConstant.RTP_ANDROID_USE_HTTPS = true;
								}
							}
							if (globalConfig.has("rtp_android_original_av_sync")) {
								if (Integer.valueOf(globalConfig.getString("rtp_android_original_av_sync")) == 0) {
									PlayRtpConstant.RTP_ANDROID_ORIGINAL_AV_SYNC = false;
								} else {
									PlayRtpConstant.RTP_ANDROID_ORIGINAL_AV_SYNC = true;
								}
							}
							if (globalConfig.has("rtp_android_audiotrack_blocking_write")) {
								if (Integer.valueOf(globalConfig.getString("rtp_android_audiotrack_blocking_write")) == 0) {
									PlayRtpConstant.RTP_ANDROID_AUDIOTRACK_BLOCKING_WRITE = false;
								} else {
									PlayRtpConstant.RTP_ANDROID_AUDIOTRACK_BLOCKING_WRITE = true;
								}
							}
							if (globalConfig.has("android_download_is_rsfec_enable")) {
								// Unlike the 0/non-zero playback flags above, this one uses
								// Boolean.valueOf and needs the text "true".
								PlayRtpConstant.DOWNLOAD_RSFEC_ENABLE = Boolean.valueOf(globalConfig.getString("android_download_is_rsfec_enable"));
							}
						}
					} catch (Exception e) {
						// This catches JSON parse errors and NumberFormatException alike.
						// Assignments made before the failing key are not rolled back.
						e.printStackTrace();
					}
				} else {
					// The body of an unsuccessful response is closed so its connection resources
					// are released, because it is never read.
					response.body().close();
				}
			}
		});
	} catch (Exception e) {
		// This only logs failures from setting up the request; the method still returns normally.
		e.printStackTrace();
	}
	}
	
	
}
