/*
 * Plain holder for upload quality figures: packet loss counts and rate, bitrate, round-trip time
 * and bytes sent. It is exchanged through RTP_GetSendReport.
 */
package com.garbeto.rtpmediasdk.uploader;

public class SendReport {
	public int frac_lost_packet_count;
	public int total_lost_packet_count;
	public int total_rtp_packet_count;
	public float packet_lost_rate;
	public int effect_bitrate;
	public int rtt_ms;
	public int total_sendbytes;
	public int total_bitrate;
}
