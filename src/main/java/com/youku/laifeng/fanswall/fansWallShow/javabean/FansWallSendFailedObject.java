package com.youku.laifeng.fanswall.fansWallShow.javabean;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

public class FansWallSendFailedObject extends BaseFansWallInfo {
	/**
	 * The base's setIndexS sets the unique key, not this int.
	 */
	public int index;//数据的位置索引

}
