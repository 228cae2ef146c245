/*
 * A fan-wall comment that can be built empty, copied, or parsed from JSON. Comments sort by time
 * tt and can be written to a Parcel.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 评论信息
 * 
 */
public class CommentInfo extends FansWallCommentBase implements Parcelable,
		Comparable {
	public String furl = "";// avatar
	public long ID;
	public String uID;
	public int ul;// Userlevel
	public int role;
	public boolean gender;
	public String nn; // 说话人的昵称
	public String tuid;// 被回复人ID
	public String tnn;// 被回复人的昵称
	public long tt;// 消息的时间
	public boolean isFirstItem;
	private final String furlKey = "furl";
	private final String idKey = "id";
	private final String uidKey = "uid";
	private final String roleKey = "role";
	private final String ulKey = "ul";
	private final String genderKey = "gender";
	private final String nnKey = "nn";
	private final String tuidKey = "tuid";
	private final String tnnKey = "tnn";
	private final String ttKey = "tt";
	private final String contentKey = "con";

	public CommentInfo() {

	}

	/**
	 * Copies every listed field plus content; type and isFirstItem keep their defaults.
	 */
	public CommentInfo(CommentInfo other) {
		this.furl = other.furl;
		this.ID = other.ID;
		this.uID = other.uID;
		this.role = other.role;
		this.ul = other.ul;
		this.gender = other.gender;
		this.tuid = other.tuid;
		this.tnn = other.tnn;
		this.nn = other.nn;
		this.tt = other.tt;
		this.content = other.content;
	}

	/**
	 * Missing keys fall back to optX defaults: "" for strings, 0 for numbers and false for gender.
	 * The text is read from "con".
	 */
	public CommentInfo(JSONObject json) {
		this.furl = json.optString(furlKey);
		this.ID = json.optLong(idKey);
		this.uID = json.optString(uidKey);
		this.role = json.optInt(roleKey);
		this.ul = json.optInt(ulKey);
		this.gender = json.optBoolean(genderKey);
		this.tuid = json.optString(tuidKey);
		this.tnn = json.optString(tnnKey);
		this.nn = json.optString(nnKey);
		this.tt = json.optLong(ttKey);
		this.content = json.optString(contentKey);
	}

	/**
	 * Orders comments by tt, ascending. Equal times return 0. Any argument that is not a
	 * CommentInfo throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {

		CommentInfo officialMessages = (CommentInfo) another;
		if (this.tt > officialMessages.tt) {
			return 1;
		} else if (this.tt < officialMessages.tt) {
			return -1;
		}
		return 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// CREATOR must read in this exact order: furl, type, ID, uID, ul, role, gender as a single
		// 1/0 byte, nn, tuid, tnn, then tt.
		dest.writeString(furl);
		dest.writeInt(type);
		dest.writeLong(ID);
		dest.writeString(uID);
		dest.writeInt(ul);
		dest.writeInt(role);
		dest.writeByte((byte) (gender ? 1 : 0));
		dest.writeString(nn);
		dest.writeString(tuid);
		dest.writeString(tnn);
		dest.writeLong(tt);
	}

	public static final Parcelable.Creator<CommentInfo> CREATOR = new CommentInfoCreator();
}
