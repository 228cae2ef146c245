/*
 * Groups the play info objects per protocol; any field that is not set stays null.
 */
package com.youku.android.liveservice.bean;

public class MicPlayInfo {
    public Rtp rtp;
    public Hls hls;
    public HttpFlv flv;
    public Artp artp;
    public Rtc rtc;
    public Grtn grtn;

}
