/*
 * Serializable holder of three long values, enterRank, scanNum and firstShow, each 0 until set. It
 * has plain getters and setters, and a toString that lists all three.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import java.io.Serializable;

/**
 * 引导信息
 */
public class GuideInfoObject implements Serializable {
	private long enterRank;
	private long scanNum;
	private long firstShow;

	public long getEnterRank() {
		return enterRank;
	}

	public void setEnterRank(long enterRank) {
		this.enterRank = enterRank;
	}

	public long getScanNum() {
		return scanNum;
	}

	public void setScanNum(long scanNum) {
		this.scanNum = scanNum;
	}

	public long getFirstShow() {
		return firstShow;
	}

	public void setFirstShow(long firstShow) {
		this.firstShow = firstShow;
	}

	@Override
	public String toString() {
		return "GuideInfoObject{" +
				"enterRank=" + enterRank +
				", scanNum=" + scanNum +
				", firstShow=" + firstShow +
				'}';
	}
}
