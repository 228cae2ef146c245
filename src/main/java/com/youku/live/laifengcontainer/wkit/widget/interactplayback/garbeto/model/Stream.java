/*
 * Serializable description of one stream as public fields (format, id, URL, TCP and UDP ports as
 * strings, index, play token, definition, bitrate and size) with no logic.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

public class Stream implements Serializable{

    public String Format;
    public String StreamId;
    public String Url;
    public String TcpPort;
    public String UdpPort;
    public String AV;
    public int idx;
    public String PlayToken;
    public int Definition;
    public String PlayBitrate;
    public String StreamSize;

}
