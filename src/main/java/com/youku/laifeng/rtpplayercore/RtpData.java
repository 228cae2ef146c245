/*
 * A serializable holder for one stream's play parameters, as public mutable fields: ports and
 * definition as long, the rest as strings.
 */
package com.youku.laifeng.rtpplayercore;

import java.io.Serializable;

public class RtpData implements Serializable {
    public String AV;
    public String Url;
    public String PlayToken;
    public String Format;
    public String StreamId;
    public String StreamSize;
    public long Definition;
    public long UdpPort;
    public long TcpPort;
    public String PlayBitrate;
}
