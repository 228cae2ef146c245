/*
 * Serializable holder for an upload server's IP, TCP port, stream id and token.
 */
package com.youku.laifeng.liveflv.entity;

import java.io.Serializable;

public class UploadInfo implements Serializable {

    public String UploadToken;
    public String ServerIP;
    public int ServerTcpPort;
    public String StreamId;
}
