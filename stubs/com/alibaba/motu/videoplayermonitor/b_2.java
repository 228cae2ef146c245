// Stand-in for the Motu video player monitor (com.alibaba.motu.videoplayermonitor, not served): the
// records that VideoPlayerMonitor fills, under the names it uses; c hands them to the log, as there
// is no monitor server here.
package com.alibaba.motu.videoplayermonitor;

/** Playback statistics of a playback report. */
public class b_2 {
    public double bdN;
    public double bdO;
    public double bdP;
    public int bdQ;
    public double bdR;
    public int bdS;
    public double bdM;
    public double bdU;
    public double duration;
    public double bdX;

    @Override
    public String toString() {
        return "played=" + bdM + " stuckCount=" + bdQ + " stuckDuration=" + bdR + " firstFrame=" + bdU
                + " duration=" + duration + " request=" + bdX;
    }
}
