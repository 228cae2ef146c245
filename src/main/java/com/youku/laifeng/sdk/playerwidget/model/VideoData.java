/*
 * Serializable description of one stream: its id, url, integer definition, and format, av, rt and
 * p2p strings.
 */
package com.youku.laifeng.sdk.playerwidget.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class VideoData implements Serializable{

    public transient static volatile IpChange $ipChange;

    public String stream_id;
    public String url;
    public int definition;
    public String format;
    public String av;
    public String rt;
    public String p2p;
}
