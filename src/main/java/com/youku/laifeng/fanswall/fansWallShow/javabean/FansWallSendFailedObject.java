package com.youku.laifeng.fanswall.fansWallShow.javabean;

public class FansWallSendFailedObject extends BaseFansWallInfo {
	/**
	 * This int hides the inherited String index. getIndex and setIndexS still use the base-class
	 * field.
	 */
	public int index;//数据的位置索引

}
