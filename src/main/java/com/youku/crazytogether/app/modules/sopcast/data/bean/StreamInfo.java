package com.youku.crazytogether.app.modules.sopcast.data.bean;

/** A push's stream, as the start of a show answers it (in no file; written from the anchor room's camera view). */
public class StreamInfo {
    public String uid;
    public String upT;
    public String upUrl;
    public String csPar;
    public String csId;
    public String st;
}
