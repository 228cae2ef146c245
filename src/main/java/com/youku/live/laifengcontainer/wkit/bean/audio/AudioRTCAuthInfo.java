/*
 * Plain holder of audio RTC authorization values: an apd string, a long timestamp field ts, non,
 * tk, a session ID, u, cnn and a gslb string array.
 */
package com.youku.live.laifengcontainer.wkit.bean.audio;

public class AudioRTCAuthInfo {

    public String apd;
    public long ts;
    public String non;
    public String tk;
    public String sessionId;
    public String u;
    public String cnn;
    public String[] gslb;
}
