package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** One part of the live stream info as the server sends it (FVVInfo). */
public class FVVInfo implements Serializable {
}
