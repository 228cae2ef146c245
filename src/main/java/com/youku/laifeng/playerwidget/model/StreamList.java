/*
 * Serializable stream listing per host, with a code plus HTTP-FLV and RTP variants.
 */
package com.youku.laifeng.playerwidget.model;

import java.io.Serializable;
import java.util.List;

public class StreamList implements Serializable {
	public String HostId;
	public String Code;
	public List<StreamData> HttpFlv;
	public List<StreamData> Rtp;
}
