/*
 * Plain holder for upload statistics, with public mutable fields and no logic. A caller passes one
 * to RtpUpload.RTP_GetSendReport and reads the fields of the SendReport it returns.
 */
package com.garbeto.rtc.uploader;

public class SendReport
{
  public float packet_lost_rate;

  public int recvAudioRtcpPack;
  public int recvVideoRtcpPack;
  public int remainingAudioBufferDuration;
  public int remainingVideoBufferDuration;
  public int effect_bitrate;
  public int rtt_ms;
  public int total_bitrate;
  public int total_lost_packet_count;
  public int frac_lost_packet_count;
  public int sentAudioBps;
  public int sentVideoBps;
  public int total_rtp_packet_count;
  public int total_sendbytes;

  public int fecAudioPack;
  public int fecVideoPack;
  public int nackAudioPack;
  public int nackVideoPack;
  public int sentAudioPack;
  public int sentVideoPack;
  public int sentAudioRtcpPack;
  public int sentVideoRtcpPack;
}
