/*
 * Carries one media frame between uploader stages: its byte array, the used length, a time value
 * and a video flag.
 */
package com.garbeto.lfrtmpengine.uploader;

public class LFLibRtmpMediaFrame {
	public byte[] data;
	public int byteLen;
	public int time;
	public boolean isVideo;

	public LFLibRtmpMediaFrame(byte[] data, int byteLen, int time, boolean isVideo) {
		this.data = data;
		this.byteLen = byteLen;
		this.time = time;
		this.isVideo = isVideo;
	}
}
