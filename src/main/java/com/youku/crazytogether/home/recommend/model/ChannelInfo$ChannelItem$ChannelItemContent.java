package com.youku.crazytogether.home.recommend.model;

import com.youku.laifeng.catogory.model.CatogoryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean for one channel entry's content.
 */
public class ChannelInfo$ChannelItem$ChannelItemContent implements Serializable {
	private long timestamp;
	private int type;
	private int template;
	private String desc;
	/**
	 * Cells for regular entries. ChannelInfo.parseItem leaves this null for the type 20 entry.
	 */
	private List<ChannelInfo$ChannelItem$ChannelItemContent$ChannelItemContentCell> items;
	/**
	 * Filled only by ChannelInfo.parseItem from the integer content.items of the type 20 entry.
	 */
	private List<Integer> homeCatogoryItems;
	/**
	 * ChannelInfo.parseItem leaves it null.
	 */
	private CatogoryInfo catogoryInfo;

	public CatogoryInfo getCatogoryInfo() {
		return catogoryInfo;
	}

	public void setCatogoryInfo(CatogoryInfo catogoryInfo) {
		this.catogoryInfo = catogoryInfo;
	}

	public List<Integer> getHomeCatogoryItems() {
		return homeCatogoryItems;
	}

	public void setHomeCatogoryItems(List<Integer> homeCatogoryItems) {
		this.homeCatogoryItems = homeCatogoryItems;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public List<ChannelInfo$ChannelItem$ChannelItemContent$ChannelItemContentCell> getItems() {
		return items;
	}

	public void setItems(List<ChannelInfo$ChannelItem$ChannelItemContent$ChannelItemContentCell> items) {
		this.items = items;
	}
}
