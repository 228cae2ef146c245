/*
 * Serializable record made of int and string fields plus a list of nested StreamFormat entries,
 * each holding a format name, a url and a tk string.
 */
package com.youku.laifeng.baselib.support.model.mic;

import java.io.Serializable;
import java.util.List;

public class MicStreamInfo implements Serializable {
    public int mn;
    public String ln;
    public String apd;
    public String v;
    public int hv;
    public String u;
    public int st;
    public int d;
    public List<StreamFormat> pis;

    public static class StreamFormat implements Serializable {
        /**
         * These constants are instance fields, not static, so every StreamFormat object carries
         * its own copy of them.
         */
        public final String FLV = "flv";
        public final String HLS = "hls";
        public final String RTP = "rtp";
        public String format;
        public String url;
        public String tk;
    }
}
