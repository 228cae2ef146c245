/*
 * Serializable pair of start_time and end_time strings; KaData keeps a list of these.
 */
package com.youku.laifeng.sdk.playerwidget.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StuckTime implements Serializable{

    public transient static volatile IpChange $ipChange;

    public String start_time;
    public String end_time;
}
