package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** The HttpFlv address of a co-host stream. */
public class HttpFlv implements Serializable {
    public String Url;
}
