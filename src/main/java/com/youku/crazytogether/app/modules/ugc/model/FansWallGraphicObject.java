/*
 * One fan-wall feed entry: its author, its anchor, live or replay details, and child lists of
 * sponsors, praises, comments and pictures. The JSON constructor fills every field it knows and
 * parses each child array into its model type. writeToParcel and CREATOR move the same state, base
 * fields included, across a Parcel in one fixed order. getLastCommentId and the comment accessors
 * read whichever comment list the parser or the parcel filled.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansWallGraphicObject extends BaseFansWallInfo implements Parcelable{
	/**
	 * Starts at 3. The JSON constructor never sets it, so it changes only by direct assignment or
	 * when read from a parcel.
	 */
	public int UI_show_cn = 3;
	/**
	 * Left null by both constructors and not written to the parcel, so a caller that needs it
	 * after a round trip must set it again.
	 */
	public FansWallType fansWallType;
	/**
	 * sponsors is filled from the "sps" array and sponsorList from "spl". Every list starts empty,
	 * so callers can iterate without a null check.
	 */
	public List<Sponsor> sponsors = new ArrayList<>();
	public List<Sponsor> sponsorList = new ArrayList<>();
	public List<PraiseInfo> praiseInfos = new ArrayList<>();
	public List<CommentInfo> commentInfos = new ArrayList<>();
	public List<PictureInfo> pictureInfos = new ArrayList<>();

    public MoodInfo moodInfo;
    public String al;
    public String pID;
    public String aID;
    public int role;

	/** 直播数*/
	public int ln;
	/** 关注主播数*/
	public int spNum;
	/** 评论数*/
	public int cn;

	public boolean liked;

    public String furl;

    public long fnum;

    public String nn;


    //主播的信息
    public String anchorName;

    public String anchorFurl;

    public boolean anchorShowing;

    public long anchorShowT;

    public String anchorlinkF;

    public String anchorlinkR;

    public String roomId;

    public String link;

    public String nFurl;

    public int screenId;

    public String replayUrl;

    public int popularNum;

    public int hotNum;

    public int uv;
    public long startTime;
    public long stopTime;
    public String playUrl;
    public int icon;
    public int dataT;
    public boolean atted;

    /**
     * JSON key names. anchorFurlKey has the same value "furl" as furlKey, so furl and anchorFurl
     * are read from the same entry and start out equal.
     */
    final private String furlKey = "furl";
    final private String aidKey = "aid";
    final private String pidKey = "pid";
    final private String roleKey = "role";
    final private String alKey = "al";
    final private String lcsKey = "lcs";
	final private String lnKey = "ln";
	final private String spNumKey = "spNum";
	final private String spsKey = "sps";
    final private String splKey = "spl";
	final private String csKey = "cs";
	final private String cnKey = "cn";
	final private String contentKey = "content";
	final private String picsKey = "pics";
	final private String likedKey = "liked";
    final private String nnKey = "nn";
    final private String attedKey = "atted";
    final private String fnumKey = "fnum";

    final private String annKey = "ann" ;
    final private String showTKey = "showT";
    final private String anchorFurlKey = "furl";
    final private String showingKey = "showing";
    final private String linkFKey = "linkF";
    final private String linkRKey = "linkR";
    final private String roomIdKey = "roomId";
    final private String linkKey = "link";
    final private String nFurlKey = "nFurl";
    final private String screenIdKey = "screenId";
    final private String replayUrlKey = "replayUrl";
    final private String popularNumKey = "popularNum";
    final private String hotNumKey = "hotNum";
    final private String uvKey = "uv";
    final private String startTimeKey = "startTime";
    final private String stopTimeKey = "stopTime";
    final private String playUrlKey = "playUrl";
    final private String iconKey = "icon";
    final private String dataTKey = "dataT";


    public FansWallGraphicObject() {
    }

    /**
     * A null object leaves every field at its default. optString without a fallback returns an
     * empty string for a missing key, and optInt, optLong and optBoolean return 0 or false.
     */
    public FansWallGraphicObject(JSONObject jsonObj) {
		if (jsonObj != null) {
			furl = jsonObj.optString(furlKey);
			type = jsonObj.optInt(typeKey);
			feedId = jsonObj.optString(fidKey);
			bid = jsonObj.optInt(bidKey);
			groupId = jsonObj.optString(gidKey) ;
			aID = jsonObj.optString(aidKey);
			pID = jsonObj.optString(pidKey);
			role = jsonObj.optInt(roleKey);
			al = jsonObj.optString(alKey);
			ln = jsonObj.optInt(lnKey);
			spNum = jsonObj.optInt(spNumKey);
			cn = jsonObj.optInt(cnKey);
			time = jsonObj.optLong(ttKey);
			liked = jsonObj.optBoolean(likedKey);
            nn = jsonObj.optString(nnKey);
            atted = jsonObj.optBoolean(attedKey);
            fnum = jsonObj.optLong(fnumKey);
            anchorName = jsonObj.optString(annKey,"");
            anchorFurl = jsonObj.optString(anchorFurlKey,"");
            anchorShowing = jsonObj.optBoolean(showingKey,false);
            anchorShowT = jsonObj.optLong(showTKey,0);
            anchorlinkF = jsonObj.optString(linkFKey,"");
            anchorlinkR = jsonObj.optString(linkRKey,"");
            roomId = jsonObj.optString(roomIdKey,"");
            link = jsonObj.optString(linkKey,"");
            nFurl = jsonObj.optString(nFurlKey,"");
            screenId = jsonObj.optInt(screenIdKey,0);
            replayUrl = jsonObj.optString(replayUrlKey,"");
            popularNum = jsonObj.optInt(popularNumKey);
            hotNum = jsonObj.optInt(hotNumKey);
            uv = jsonObj.optInt(uvKey);
            startTime = jsonObj.optLong(startTimeKey,0);
            stopTime = jsonObj.optLong(stopTimeKey,0);
            playUrl = jsonObj.optString(playUrlKey,"");
            icon = jsonObj.optInt(iconKey,0);
            dataT = jsonObj.optInt(dataTKey,0);
			// Builds the key from bid and type, so bid 12 and type 4 give "12*4". Every entry
			// built by this constructor gets dataSource 16.
			uniqueKey = new StringBuffer().append(bid + "*").append(type).toString();
        	dataSource = 16;

			// Type 4 carries a mood object under "content", and types 1, 7, 13, 14 and 15 carry
			// plain text there. Any other type leaves content at its empty default and moodInfo
			// null. A missing or non-object "content" still gives a MoodInfo, with moodId 0 and
			// desc null.
			if (type == 4) {
				moodInfo = new MoodInfo(jsonObj.optJSONObject(contentKey));
			} else if (type == 1 || type == 7||type == 13||type == 14 || type ==15) {
				content = jsonObj.optString(contentKey);
			}

			// Every child array is parsed the same way. A missing array leaves its list empty. An
			// element that is not a JSON object makes getJSONObject throw JSONException, which is
			// logged and skipped while the loop goes on, so an array of three with one bad element
			// gives a list of two.
			JSONArray jsonSpsArr = jsonObj.optJSONArray(spsKey);
			if (jsonSpsArr != null) {
				for (int i = 0; i < jsonSpsArr.length(); ++i) {
					try {
						JSONObject jsonObject = jsonSpsArr.getJSONObject(i);
						Sponsor sponsor = new Sponsor(jsonObject);
						sponsors.add(sponsor);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
            JSONArray jsonSplArr = jsonObj.optJSONArray(splKey);
            if (jsonSplArr != null) {
                for (int i = 0; i < jsonSplArr.length(); ++i) {
                    try {
                        JSONObject jsonObject = jsonSplArr.getJSONObject(i);
                        Sponsor sponsor = new Sponsor(jsonObject);
                        sponsorList.add(sponsor);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

			JSONArray jsonPraiseArr = jsonObj.optJSONArray(lcsKey);
			if (jsonPraiseArr != null) {
				for (int i = 0; i < jsonPraiseArr.length(); ++i) {
					try {
						JSONObject jsonObject = jsonPraiseArr.getJSONObject(i);
						PraiseInfo praiseInfo = new PraiseInfo(jsonObject);
						praiseInfos.add(praiseInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Comments are added in array order, and getLastCommentId depends on that order when
			// it takes the last element.
			JSONArray jsonCommentArr = jsonObj.optJSONArray(csKey);
			if (jsonCommentArr != null) {
				for (int i = 0; i < jsonCommentArr.length(); ++i) {
					try {
						JSONObject jsonObject = jsonCommentArr.getJSONObject(i);
						CommentInfo commentInfo = new CommentInfo(jsonObject);
						commentInfos.add(commentInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			JSONArray jsonPicArr = jsonObj.optJSONArray(picsKey);
			if (jsonPicArr != null) {
				for (int i = 0; i < jsonPicArr.length(); ++i) {
					try {
						JSONObject jsonObject = jsonPicArr.getJSONObject(i);
						PictureInfo pictureInfo = new PictureInfo(jsonObject);
						pictureInfos.add(pictureInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}


    public static final Creator<FansWallGraphicObject> CREATOR = new Creator<FansWallGraphicObject>() {
        @Override
        public FansWallGraphicObject createFromParcel(Parcel input) {
			// Reads back in writeToParcel's order. The base fields come first, then the anchor
			// fields, counters, lists, mood, liked, nn, UI_show_cn, the replay fields, atted and fnum.
			FansWallGraphicObject p= new FansWallGraphicObject();
			p.furl = input.readString();
			p.groupId = input.readString();
			p.feedId = input.readString();
			p.type = input.readInt();
			p.bid = input.readInt();
			p.time = input.readLong();
			p.index = input.readString();
			p.sendSuccess = input.readInt();
            p.detailType = input.readInt();
            p.uniqueKey = input.readString();
            p.content = input.readString();
            p.dataSource = input.readInt();

            p.aID = input.readString();
            p.anchorName = input.readString();
            p.anchorFurl = input.readString();
            // Booleans travel as single bytes with 1 for true, matching how writeToParcel writes
            // anchorShowing, liked and atted.
            p.anchorShowing = (boolean) (input.readByte() == 1 ? true : false);
            p.anchorShowT = input.readLong();
            p.anchorlinkF = input.readString();
            p.anchorlinkR = input.readString();

            p.pID = input.readString();
            p.role = input.readInt();
            p.al = input.readString();
            p.ln = input.readInt();
            p.spNum = input.readInt();
            p.cn = input.readInt();
			// Each list is replaced by a new one before readList fills it, so nothing from the
			// field initializers gets mixed in.
			p.sponsors = new ArrayList<Sponsor>();
			input.readList(p.sponsors, null);
            p.sponsorList = new ArrayList<Sponsor>();
            input.readList(p.sponsorList, null);
			p.praiseInfos = new ArrayList<PraiseInfo>();
			input.readList(p.praiseInfos, null);
			p.commentInfos = new ArrayList<CommentInfo>();
			input.readList(p.commentInfos, null);
			p.pictureInfos = new ArrayList<PictureInfo>();
			input.readList(p.pictureInfos, null);
            // Uses MoodInfo's class loader to find its CREATOR. A null moodInfo written by
            // writeParcelable reads back as null.
            p.moodInfo = input.readParcelable(MoodInfo.class.getClassLoader());
			p.liked = (boolean) (input.readByte() == 1 ? true : false);
            p.nn = input.readString();
            p.UI_show_cn = input.readInt();

            p.roomId = input.readString();
            p.link = input.readString();
            p.nFurl = input.readString();
            p.screenId = input.readInt();
            p.replayUrl = input.readString();
            p.popularNum = input.readInt();
            p.hotNum = input.readInt();
            p.uv = input.readInt();
            p.startTime = input.readLong();
            p.stopTime = input.readLong();
            p.playUrl = input.readString();
            p.icon = input.readInt();
            p.dataT = input.readInt();
            p.atted = (boolean) (input.readByte() == 1 ? true : false);
            p.fnum = input.readLong();
            return p;
        }

        @Override
        public FansWallGraphicObject[] newArray(int size) {
            return new FansWallGraphicObject[size];
        }
    };


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field added here must be read at the same position in CREATOR, or every value after it
		// is read from the wrong bytes.
		dest.writeString(furl);
		dest.writeString(groupId);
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
		// writeList records each element's class along with its data, and CREATOR's readList calls
		// read the elements back with a null class loader.
		dest.writeList(sponsors);
        dest.writeList(sponsorList);
		dest.writeList(praiseInfos);
		dest.writeList(commentInfos);
		dest.writeList(pictureInfos);
		// The flag is passed on to MoodInfo.writeToParcel, which does not use its flags.
		dest.writeParcelable(moodInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(nn);
        dest.writeInt(UI_show_cn);

        dest.writeString(roomId);
        dest.writeString(link);
        dest.writeString(nFurl);
        dest.writeInt(screenId);
        dest.writeString(replayUrl);
        dest.writeInt(popularNum);
        dest.writeInt(hotNum);
        dest.writeInt(uv);
        dest.writeLong(startTime);
        dest.writeLong(stopTime);
        dest.writeString(playUrl);
        dest.writeInt(icon);
        dest.writeInt(dataT);
        dest.writeByte((byte) (atted ? 1 : 0));
        dest.writeLong(fnum);

	}

    /**
     * Returns the live list rather than a copy, so any change the caller makes changes this entry.
     */
    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public int getCommentInfoSize() {
        return commentInfos.size();
    }

    /**
     * Gives -1 for an empty list, otherwise the ID of the last comment. With comment IDs 5 and
     * then 9, the result is 9.
     */
    public long getLastCommentId() {
        int size = commentInfos.size();
        if (size == 0) {
            return -1;
        } else {
            return commentInfos.get(size - 1).ID;
        }
    }
}
