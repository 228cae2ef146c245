package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** Business switches of a quality or a live: 1 turns a feature on. */
public class BizSwitch implements Serializable {
    public int timeShift;
    public int memberQuality;
}
