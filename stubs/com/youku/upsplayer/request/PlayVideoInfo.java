// Stand-in for the video info (UPS) client SDK (not in the tree, not served).
package com.youku.upsplayer.request;

/**
 * Parameters of a video info request.
 */
public class PlayVideoInfo {
    public String vid;
    public String client_ip;
    public String ckey;
    public String ccode;
    public String utid;
    public String client_ts;
    public String point;
    public String audiolang;
    public String media_type;
    public String mac;
    public String network;
    public String brand;
    public String os_ver;
    public String app_ver;
}
