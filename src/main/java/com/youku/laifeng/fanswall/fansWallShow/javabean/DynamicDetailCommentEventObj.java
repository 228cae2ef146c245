/*
 * Parcelable event raised by the comment button on the dynamic detail page. It carries the comment
 * target plus an anchor id and a comment type.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态详情页点击评论按钮
 * 
 */
public class DynamicDetailCommentEventObj implements Parcelable
{
	public int bid;
	public int type;
	public int commentType;
	public String toUserId;
	public String toUserName;
	public String userId;
	public String key;
	public String anchorId;

	public static final Parcelable.Creator<DynamicDetailCommentEventObj> CREATOR = new DynamicDetailCommentEventObjCreator();

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(bid);
		dest.writeInt(type);
		dest.writeString(toUserId);
		dest.writeString(toUserName);
		dest.writeString(userId);
		dest.writeString(key);
		dest.writeString(anchorId);
		// commentType is written last, after anchorId, even though it is declared third, so the
		// reader must read it last.
		dest.writeInt(commentType);
	}

}
