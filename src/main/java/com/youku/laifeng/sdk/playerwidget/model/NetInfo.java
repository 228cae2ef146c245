/*
 * Serializable record of a network endpoint: an ip string, an integer port and a url.
 */
package com.youku.laifeng.sdk.playerwidget.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class NetInfo implements Serializable {

    public transient static volatile IpChange $ipChange;

    public String ip;
    public int port;
    public String url;
}
