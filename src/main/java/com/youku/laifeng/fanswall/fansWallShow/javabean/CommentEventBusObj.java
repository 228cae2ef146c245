/*
 * Parcelable event that carries the target of a comment: bid, type, the replied-to user's id and
 * name, the user id, and a key. CREATOR has to read them back in the order writeToParcel writes
 * them.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EventBus消息分发类
 * 
 */
public class CommentEventBusObj implements Parcelable {
	public int bid;
	public int type;
	public String toUserId;
	public String toUserName;
	public String userId;
	public String key;

	public static final Parcelable.Creator<CommentEventBusObj> CREATOR = new CommentEventBusObjCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bid);
		dest.writeInt(type);
		dest.writeString(toUserId);
		dest.writeString(toUserName);
		dest.writeString(userId);
		dest.writeString(key);
	}

}
