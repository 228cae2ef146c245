/*
 * Serializable description of one stream variant: URL, format, bitrate, definition, size, ports,
 * id, token.
 */
package com.youku.laifeng.playerwidget.model;

import java.io.Serializable;

public class StreamData implements Serializable {
	public String Url;
	public String Format;
	public String PlayBitrate;
	public long Definition;
	public String StreamSize;
	public long UdpPort;
	public long TcpPort;
	public String StreamId;
	public String PlayToken;
	public String AV;
}
