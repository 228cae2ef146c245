/*
 * Bundles a string key, a list of CommentInfo and a separate int count; the count is stored as
 * given and is not derived from the list's size.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class GetCommentListFirstEvent {

	/**
	 * The empty initial list is replaced by the constructor argument, so getCommentInfoList
	 * returns exactly what was passed, null included.
	 */
	private List<CommentInfo> mCommentInfoList = new ArrayList<>();
	private String mKey;
	private int mCount;

	public GetCommentListFirstEvent(String key, List<CommentInfo> commentInfoList, int count) {
		mKey = key;
		mCount = count;
		mCommentInfoList = commentInfoList;
	}

	public List<CommentInfo> getCommentInfoList() {
		return mCommentInfoList;
	}

	public String getKey() {
		return mKey;
	}

	public int getCount() {
		return mCount;
	}

}
