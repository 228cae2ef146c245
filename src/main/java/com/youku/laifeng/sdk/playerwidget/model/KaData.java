/*
 * Serializable wrapper whose data list holds StuckTime entries, each with start_time and end_time
 * strings.
 */
package com.youku.laifeng.sdk.playerwidget.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * 包含多个卡顿时间段
 */
public class KaData implements Serializable {

    public transient static volatile IpChange $ipChange;

    public List<StuckTime> data;
}
