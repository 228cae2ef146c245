/*
 * Mutable session description passed to RTP_SetSessionDescription. Its defaults describe two media
 * entries: H.264 video on a 90000 clock with ssrc 1, and stereo AAC at 48000 with ssrc 2. Payload
 * types and transports default to zero.
 */
package com.garbeto.rtpmediasdk.uploader;

public class SessionDescription {
	
	public int media_list_count = 2;
	public int start_time = 0;
	public int end_time = 0;
	
    /* video */
	public int h264_media_payload_type;
	public int h264_media_rtp_transport;
	public int h264_media_rate = 90000;
	public int h264_media_ssrc = 1;
	
    /* audio */
	public int aac_media_payload_type;
	public int aac_media_rtp_transport;
	public int aac_media_rate = 48000;
	public int aac_media_h264_profile_level_id = 2;
	public int aac_media_channels = 2;
	public int aac_media_constant_duration = 2048;
	public int aac_media_ssrc = 2;
}
