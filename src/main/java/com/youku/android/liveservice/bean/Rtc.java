package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** The Rtc part of a co-host stream's play info. */
public class Rtc implements Serializable {
}
