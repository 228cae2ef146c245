package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** The Hls part of a co-host stream's play info. */
public class Hls implements Serializable {
}
