package com.youku.laifeng.playerwidget.monitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;

/**
 * One stall that VideoPlayerMonitor sends in reportStuck: its duration and the gap since the
 * previous stall.
 */
public class StuckInfo {
    public VideoPlayerMonitor.Type playType;
    public MotuMediaType mediaType;
    public String playerCore;
    public String videoFormat;
    public String mediaSource;
    public double stuckDuration;
    public double stuckInterval;
}
