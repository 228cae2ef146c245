/*
 * Holds a CommentInfo with a string key and a self flag; there are no setters, so all three values
 * stay as the constructor set them.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;

public class AddCommentEvent {
	private String mKey;
	private CommentInfo commentInfo;
	private boolean isSelf;

	public AddCommentEvent(String key, CommentInfo commentInfo, boolean isSelf) {
		mKey = key;
		this.commentInfo = commentInfo;
		this.isSelf = isSelf;
	}

	/**
	 * This form leaves isSelf at Java's default of false.
	 */
	public AddCommentEvent(String key, CommentInfo commentInfo) {
		mKey = key;
		this.commentInfo = commentInfo;
	}

	public CommentInfo getCommentInfo() {
		return commentInfo;
	}

	public String getKey() {
		return mKey;
	}

	public boolean isSelf() {
		return isSelf;
	}

}
