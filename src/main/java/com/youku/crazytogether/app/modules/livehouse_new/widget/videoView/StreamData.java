/*
 * Caller-supplied parameters used to request a live stream's playlist and choose a preferred
 * definition.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import java.io.Serializable;

public class StreamData implements Serializable {

	public String alias;
	public int appId;
	public int definition;
	public String plUrl;
	public String token;
	

}
