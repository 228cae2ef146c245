/*
 * Mutable record of one session that VideoPlayerMonitor fills and reportStats sends; initData
 * replaces it after each report. Time differences are in milliseconds.
 */
package com.youku.laifeng.playerwidget.monitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;

/**
 * Figures of one playback session that VideoPlayerMonitor collects and sends in reportStats.
 */
public class PlaybackStats {
    public VideoPlayerMonitor.Type playType;
    public MotuMediaType mediaType;
    public String playerCore;
    public String videoFormat;
    public String mediaSource;
    public double renderRate;
    public String vodDetail;
    public int videoWidth;
    public int videoHeight;
    public String mediaDetail;
    public String mediaExtra;
    public double altitude;
    public double longitude;
    public double latitude;
    public int stuckCount;
    public double totalStuckDuration;
    /**
     * Set by setDuration; LIVE reports send duration in its place.
     */
    public double playedTime;
    public double firstFrameDuration;
    public double duration;
    public double requestDuration;
}
