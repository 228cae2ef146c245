package com.youku.laifeng.playerwidget.monitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;

/**
 * Outcome of one play attempt that VideoPlayerMonitor sends in reportPlayEvent.
 */
public class PlayEventInfo {
    public VideoPlayerMonitor.Type playType;
    public MotuMediaType mediaType;
    public String playerCore;
    public String videoFormat;
    public String mediaSource;
    public boolean isSuccess;
    public boolean isPlaying;
    public String errorCode;
    public String errorMsg;
}
