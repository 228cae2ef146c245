// Stand-in for the Motu video player monitor (com.alibaba.motu.videoplayermonitor, not served): the
// records that VideoPlayerMonitor fills, under the names it uses; c hands them to the log, as there
// is no monitor server here.
package com.alibaba.motu.videoplayermonitor.model;

public enum MotuMediaType {
    LIVE,
    VOD
}
