/*
 * Serializable entry describing one stream variant: its URL, container format, av flag, definition
 * and stream id.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import java.io.Serializable;

public class VideoData implements Serializable {

	public String url;
	public String format;
	public String rt;
	public String p2p;
	public String av;
	public int definition;
	public String stream_id;
	

}
