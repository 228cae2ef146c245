// Stand-in for the Motu video player monitor (com.alibaba.motu.videoplayermonitor, not served): the
// records that VideoPlayerMonitor fills, under the names it uses; c hands them to the log, as there
// is no monitor server here.
package com.alibaba.motu.videoplayermonitor.model;

import java.util.Map;

/** The media fields every report carries. */
public class b {
    public String videoFormat;
    public MotuMediaType beh;
    public String bei;
    public Map<String, String> bej;

    @Override
    public String toString() {
        return "format=" + videoFormat + " type=" + beh + " source=" + bei + " extra=" + bej;
    }
}
