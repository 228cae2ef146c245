package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** The Rtp address of a co-host stream. */
public class Rtp implements Serializable {
    public String Url;
}
