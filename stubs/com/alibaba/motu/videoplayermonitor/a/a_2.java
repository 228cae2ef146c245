// Stand-in for the Motu video player monitor (com.alibaba.motu.videoplayermonitor, not served): the
// records that VideoPlayerMonitor fills, under the names it uses; c hands them to the log, as there
// is no monitor server here.
package com.alibaba.motu.videoplayermonitor.a;

import com.alibaba.motu.videoplayermonitor.model.b;

/** Media record of a play event report. */
public class a_2 extends b {
    public boolean beg;
    public String errorMsg;
    public String errorCode;

    @Override
    public String toString() {
        return super.toString() + " success=" + beg + " error=" + errorCode + " " + errorMsg;
    }
}
