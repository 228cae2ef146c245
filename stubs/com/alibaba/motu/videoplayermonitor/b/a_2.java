// Stand-in for the Motu video player monitor (com.alibaba.motu.videoplayermonitor, not served): the
// records that VideoPlayerMonitor fills, under the names it uses; c hands them to the log, as there
// is no monitor server here.
package com.alibaba.motu.videoplayermonitor.b;

/** One stall of a stuck report. */
public class a_2 {
    public double bdR;
    public double bef;

    @Override
    public String toString() {
        return "stuckDuration=" + bdR + " interval=" + bef;
    }
}
