/*
 * Carries one string key, set in the constructor and read back through getKey.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 点赞成功
 */
public class PraiseSuccessEvent {

	private String mKey;

	public PraiseSuccessEvent(String key) {
		mKey = key;
	}

	public String getKey() {
		return mKey;
	}
}
