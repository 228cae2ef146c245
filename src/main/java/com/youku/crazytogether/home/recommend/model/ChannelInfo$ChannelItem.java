package com.youku.crazytogether.home.recommend.model;

import java.io.Serializable;

/**
 * One channel list entry. ChannelInfo.build puts the first type 20 entry at the front of the list.
 */
public class ChannelInfo$ChannelItem implements Serializable {
	private int type;
	private String name;
	private int dataT;
	private ChannelInfo$ChannelItem$ChannelItemContent content;

	public int getDataT() {
		return dataT;
	}

	public void setDataT(int dataT) {
		this.dataT = dataT;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ChannelInfo$ChannelItem$ChannelItemContent getContent() {
		return content;
	}

	public void setContent(ChannelInfo$ChannelItem$ChannelItemContent content) {
		this.content = content;
	}
}
