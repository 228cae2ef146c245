// Stand-in for the Motu video player monitor (com.alibaba.motu.videoplayermonitor, not served): the
// records that VideoPlayerMonitor fills, under the names it uses; c hands them to the log, as there
// is no monitor server here.
package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.b;

/** Media record of a playback report. */
public class a_2 extends b {
    public double bdH;
    public String bdJ;
    public int videoWidth;
    public int videoHeight;
    public String bdG;
    public String bdK;

    @Override
    public String toString() {
        return super.toString() + " renderRate=" + bdH + " size=" + videoWidth + "x" + videoHeight;
    }
}
