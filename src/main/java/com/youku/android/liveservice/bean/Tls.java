package com.youku.android.liveservice.bean;

import java.io.Serializable;

/** One part of the live stream info as the server sends it (Tls). */
public class Tls implements Serializable {
}
