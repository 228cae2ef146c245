/*
 * A fan-wall post parsed from JSON: author, anchor and counter fields, plus lists of sponsors,
 * praises, comments and pictures. It can be written to a Parcel. The constructor fixes the unique
 * key as bid*type and the data source as 16, and chooses the content form by type.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansWallGraphicObject extends BaseFansWallInfo implements Parcelable {

	public FansWallType fansWallType;
	public MoodInfo moodInfo;// 心情类消息
	public String furl;
	public String pID;
	/**
	 * 角色
	 */
	public int role;
	public String al;
	public int ln;
	public int spNum;
	public int cn;
	public boolean liked;// 自己是否点过赞
	public long fnum;
	// 图文消息的昵称
	public String nn;
	
	public List<Sponsor> sponsors = new ArrayList<Sponsor>();
	public List<Sponsor> sponsorList = new ArrayList<Sponsor>();
	public List<PraiseInfo> praiseInfos = new ArrayList<PraiseInfo>();
	public List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
	public List<PictureInfo> pictureInfos = new ArrayList<PictureInfo>();
	//显示几个评论
	public int UI_show_cn = 3;
	public String aID;
	public boolean atted;//自己是否关注过主播
	public String anchorName;//主播名字
	public String anchorFurl;//主播头像框
	public boolean anchorShowing;//主播播放状态
	public long anchorShowT;//主播播放时间
	public String anchorlinkR;
	public String anchorlinkF;
	public String roomId;
	private final String furlKey = "furl";
	private final String aidKey = "aid";
	private final String pidKey = "pid";
	private final String roleKey = "role";
	private final String alKey = "al";
	private final String lcsKey = "lcs";
	private final String lnKey = "ln";
	private final String spNumKey = "spNum";
	private final String spsKey = "sps";
	private final String splKey = "spl";
	private final String csKey = "cs";
	private final String cnKey = "cn";
	private final String contentKey = "content";
	private final String picsKey = "pics";
	private final String likedKey = "liked";
	private final String nnKey = "nn";
	private final String attedKey = "atted";
	private final String fnumKey = "fnum";
	private final String annKey = "ann";
	private final String showTKey="showT";
	private final String anchorFurlKey = "furl";
	private final String showingKey = "showing";
	private final String linkFKey = "linkF";
	private final String linkRKey = "linkR";
	private final String roomIdKey = "roomId";
	public FansWallGraphicObject() {

	}

	public FansWallGraphicObject(JSONObject json) {
		// A null object leaves every field at its default and every list empty.
		if (json == null) {
			return;
		}
		this.furl = json.optString(furlKey);
		this.type = json.optInt(typeKey);
		this.feedId = json.optString(feedIdKey);
		this.bid = json.optInt(bidKey);
		this.title = json.optString(groupIdKey);
		this.aID = json.optString(aidKey);
		this.pID = json.optString(pidKey);
		this.role = json.optInt(roleKey);
		this.al = json.optString(alKey);
		this.ln = json.optInt(lnKey);
		this.spNum = json.optInt(spNumKey);
		this.cn = json.optInt(cnKey);
		this.time = json.optLong(timeKey);
		this.liked = json.optBoolean(likedKey);
		this.nn = json.optString(nnKey);
		this.atted = json.optBoolean(attedKey);
		this.fnum = json.optLong(fnumKey);
		// These anchor fields pass explicit fallbacks. anchorFurlKey and furlKey are both "furl",
		// so anchorFurl and furl hold the same value.
		this.anchorName = json.optString(annKey, "");
		this.anchorFurl = json.optString(anchorFurlKey, "");
		this.anchorShowing = json.optBoolean(showingKey, false);
		this.anchorShowT = json.optLong(showTKey, 0);
		this.anchorlinkF = json.optString(linkFKey, "");
		this.anchorlinkR = json.optString(linkRKey, "");
		this.roomId = json.optString(roomIdKey, "");
		// For example, bid 12 and type 4 give the key "12*4".
		uniqueKey = bid + "*" + type + "";
		dataSource = 16;

		// Type 4 parses the "content" object into a MoodInfo. Types 1 and 7 take "content" as a
		// string. Any other type keeps the inherited "" content.
		if (type == 4) {
			moodInfo = new MoodInfo(json.optJSONObject(contentKey));
		} else if (type == 1 || type == 7){
			this.content = json.optString(contentKey);
		}

		// Each array is optional. An element that is not an object throws JSONException, which is
		// printed and skipped, and the loop continues. For example, [obj, 5, obj] yields two
		// sponsors.
		JSONArray sps = json.optJSONArray(spsKey);
		if (sps != null) {
			for (int i = 0; i < sps.length(); i++) {
				try {
					JSONObject jsonOBJECT = sps.getJSONObject(i);
					Sponsor data = new Sponsor(jsonOBJECT);
					sponsors.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// "spl" fills sponsorList, separately from the "sps" entries in sponsors.
		JSONArray spl = json.optJSONArray(splKey);
		if (spl != null) {
			for (int j = 0; j < spl.length(); j++) {
				try {
					JSONObject jSONOBJECT = spl.getJSONObject(j);
					Sponsor data = new Sponsor(jSONOBJECT);
					sponsorList.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// "lcs" becomes praiseInfos, "cs" becomes commentInfos and "pics" becomes pictureInfos,
		// each parsed with the same skip-on-error loop.
		JSONArray lcs = json.optJSONArray(lcsKey);
		if (lcs != null) {
			for (int i = 0; i < lcs.length(); i++) {
				try {
					JSONObject jsonOBJECT = lcs.getJSONObject(i);
					PraiseInfo data = new PraiseInfo(
							jsonOBJECT);
					praiseInfos.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		JSONArray cs = json.optJSONArray(csKey);
		if (cs != null) {
			for (int i = 0; i < cs.length(); i++) {
				try {
					JSONObject jsonOBJECT = cs.getJSONObject(i);
					CommentInfo data = new CommentInfo(jsonOBJECT);
					commentInfos.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		JSONArray pics = json.optJSONArray(picsKey);
		if (pics != null) {
			for (int i = 0; i < pics.length(); i++) {
				try {
					JSONObject jSONOBJECT = pics.getJSONObject(i);
					PictureInfo data = new PictureInfo(jSONOBJECT);
					pictureInfos.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match what FansWallGraphicObjectCreator reads. Lists go
		// through writeList, and booleans are written as 1/0 bytes.
		dest.writeString(furl);
		dest.writeString(title);
		dest.writeString(feedId);
		dest.writeInt(type);
		dest.writeInt(bid);
		dest.writeLong(time);
		dest.writeString(index);
		dest.writeInt(sendSuccess);
		dest.writeInt(detailType);
		dest.writeString(uniqueKey);
		dest.writeString(content);
		dest.writeInt(dataSource);
		dest.writeString(aID);
		dest.writeString(anchorName);
		dest.writeString(anchorFurl);
		dest.writeByte((byte) (anchorShowing ? 1 : 0));
		dest.writeLong(anchorShowT);
		dest.writeString(anchorlinkF);
		dest.writeString(anchorlinkR);
		dest.writeString(pID);
		dest.writeInt(role);
		dest.writeString(al);
		dest.writeInt(ln);
		dest.writeInt(spNum);
		dest.writeInt(cn);
		dest.writeList(sponsors);
		dest.writeList(sponsorList);
		dest.writeList(praiseInfos);
		dest.writeList(commentInfos);
		dest.writeList(pictureInfos);
		dest.writeParcelable(moodInfo, 1);
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeString(nn);
		dest.writeInt(UI_show_cn);
		dest.writeString(roomId);
	}
	
	public static final Parcelable.Creator<FansWallGraphicObject> CREATOR = new FansWallGraphicObjectCreator();

	public List<CommentInfo> getCommentInfos() {
		return commentInfos;
	}

	/**
	 * get comments list size
	 */
	public int getCommentInfoSize() {
		return commentInfos.size();
	}

	/**
	 * 查找最后一个评论的id，没有评论时返回-1
	 */
	public long getLastCommentId() {
		// "Last" means last in list order, which is the order of the "cs" array, not the largest
		// ID or time.
		return commentInfos.size() == 0 ? -1 : commentInfos
				.get(commentInfos.size() - 1).ID;
	}
}
