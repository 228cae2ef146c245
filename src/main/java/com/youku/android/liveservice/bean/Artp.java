package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** The Artp address of a co-host stream. */
public class Artp implements Serializable {
    public String Url;
}
