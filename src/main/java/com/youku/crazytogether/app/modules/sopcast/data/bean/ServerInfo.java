package com.youku.crazytogether.app.modules.sopcast.data.bean;

/** The upload server of a push, as its address answer gives it (in no file; written from the anchor room's camera view). */
public class ServerInfo {
    public String uploaderIp;
    public int uploaderPort;
    public String token;
    public String streamId;
}
