package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** The Grtn address of a co-host stream. */
public class Grtn implements Serializable {
    public String Url;
}
