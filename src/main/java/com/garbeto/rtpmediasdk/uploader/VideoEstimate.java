/*
 * Holder for loss rate, target bitrate and round-trip time, exchanged through
 * RTP_GetVideoEstimate.
 */
package com.garbeto.rtpmediasdk.uploader;

public class VideoEstimate {

	public float lossrate;
	public int target_bitrate;
	public int rtt;
}
