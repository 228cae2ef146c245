/*
 * Holds one fans-wall post, filled either from a server JSON object or from a Parcel, and written
 * back to a Parcel so it can pass between Android components. The JSON constructor reads the
 * scalar fields and builds a unique key from bid and type. It reads "content" in a way chosen by
 * type, then fills the topic, sponsor, sponsor-link, comment and picture lists from arrays,
 * skipping entries that are not objects. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, with the inherited fields at the end. The overridden methods
 * first offer the call to an IpChange dispatcher and run their own body only when it is not
 * supported.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansWallGraphicObject extends BaseFansWallInfo implements Parcelable {
    /**
     * Static hook checked at the top of the methods below: when AndroidInstantRuntime.support
     * accepts it for that method's key, the method returns whatever ipc$dispatch gives and skips
     * its own body.
     */
    private static transient IpChange $ipChange;
    public String furl = "";
    public String nFurl = "";
    public String anchorId = "";
    public String anchorName = "";
    public String fallbackUrl = "";
    public String relatedLink = "";
    public boolean showing;
    public long showTime;
    public String programId = "";
    public int role;
    public String al = "";
    public long ln;
    public long cn;
    public long sponsorNum;
    public long uv;
    public long startTime;
    public long stopTime;
    public String playUrl;
    public String link = "";
    public int icon;
    public int dataType;
    public int roomType;
    public int aType;
    public boolean attended;
    public long fanNum;
    public List<Sponsor> sponsors = new ArrayList<>();
    public List<Sponsor> sponsorLinks = new ArrayList<>();
    public List<CommentInfo> comments = new ArrayList<>();
    public List<PictureInfo> pictures = new ArrayList<>();
    public MoodInfo moodInfo;
    public boolean liked;
    public String nn = "";
    /**
     * Neither the JSON constructor nor the no-arg constructor assigns this, so those objects keep
     * 3; only a Parcel can carry another value.
     */
    public int fansLevel = 3;
    public FansWallType wallType;
    /**
     * The -1 holds only for the no-arg and Parcel constructors; the JSON constructor uses optInt
     * without a fallback, so a missing "videoBizStatus" key yields 0.
     */
    public int videoBizStatus = -1;
    public String roomId = "";
    public VideoImage bgImages;
    public VideoImage coverImages;
    public String videoId = "";
    public String videoUrl = "";
    /** How many comments a list shows under the post. */
    public int UI_show_cn = 3;

    /**
     * Returns 0 because writeToParcel writes no file descriptors.
     */
    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29351")) {
            return (int) change.ipc$dispatch("29351", new Object[]{this});
        }
        return 0;
    }

    /**
     * JSON key names used by the JSON constructor; they are instance fields, so each object holds
     * its own copy of every key.
     */
    private final String ITEM_FURL = "furl";
    private final String ITEM_NFURL = "nFurl";

    private final String ITEM_AID = "aid";
    private final String ITEM_PID = "pid";
    private final String ITEM_ROLE = "role";
    private final String ITEM_AL = "al";
    private final String ITEM_LN = "ln";

    private final String ITEM_SP_NUM = "spNum";
    private final String ITEM_SPS = "sps";
    private final String ITEM_SPL = "spl";
    private final String ITEM_CS = "cs";
    private final String ITEM_CN = "cn";
    private final String ITEM_CONTENT = "content";
    private final String ITEM_PICS = "pics";
    private final String ITEM_LIKED = "liked";

    private final String ITEM_NN = "nn";
    private final String ITEM_ATTED = "atted";
    private final String ITEM_FNUM = "fnum";

    private final String ITEM_ANN = "ann";
    private final String ITEM_SHOW_T = "showT";
    private final String ITEM_SHOWING = "showing";
    private final String ITEM_LINK_R = "linkR";
    private final String ITEM_ROOM_ID = "roomId";
    private final String ITEM_LINK = "link";

    /**
     * Same key as ITEM_FURL, so after JSON parsing fallbackUrl always holds the same string as
     * furl.
     */
    private final String ITEM_FURL_KEY = "furl";

    private final String ITEM_UV = "uv";
    private final String ITEM_START_TIME = "startTime";
    private final String ITEM_STOP_TIME = "stopTime";
    private final String ITEM_PLAY_URL = "playUrl";

    private final String ITEM_ICON = "icon";
    private final String ITEM_DATA_T = "dataT";
    private final String ITEM_A_TYPE = "aType";

    private final String ITEM_VIDEO_ID = "videoId";
    private final String ITEM_VIDEO_URL = "videoUrl";
    public ArrayList<ShortVideoModel.TopicModel> topics = new ArrayList<>();

    private final String ITEM_TOPIC = "topic";

    private final String ITEM_ROOM_TYPE = "roomType";
    private final String ITEM_BG_IMAGES = "bgImages";
    private final String ITEM_COVER_IMAGES = "coverImages";
    private final String ITEM_VIDEO_BIZ_STATUS = "videoBizStatus";

    public FansWallGraphicObject() {
    }

    /**
     * A null jsonObj returns at once, leaving every field at its initializer, with mUniqueKey and
     * status unset. Missing keys fall back to optString's "", optInt's 0, optLong's 0 or
     * optBoolean's false.
     */
    public FansWallGraphicObject(JSONObject jsonObj) {
        if(jsonObj == null)
            return;

        furl = jsonObj.optString(ITEM_FURL);
        nFurl = jsonObj.optString(ITEM_NFURL);

        // type, feedId and bid are inherited fields and are read before the unique key and the
        // content branch below, which both depend on them.
        type = jsonObj.optInt("type");
        feedId = jsonObj.optString("fid");
        bid = jsonObj.optLong("bid");

        anchorId = jsonObj.optString(ITEM_AID);
        programId = jsonObj.optString(ITEM_PID);
        role = jsonObj.optInt(ITEM_ROLE);
        aType = jsonObj.optInt(ITEM_A_TYPE);
        al = jsonObj.optString(ITEM_AL);
        ln = jsonObj.optLong(ITEM_LN);
        sponsorNum = jsonObj.optLong(ITEM_SP_NUM);
        cn = jsonObj.optLong(ITEM_CN);
        tt = jsonObj.optLong("tt");
        liked = jsonObj.optBoolean(ITEM_LIKED);

        nn = jsonObj.optString(ITEM_NN);
        attended = jsonObj.optBoolean(ITEM_ATTED);
        fanNum = jsonObj.optLong(ITEM_FNUM);

        anchorName = jsonObj.optString(ITEM_ANN, "");
        fallbackUrl = jsonObj.optString(ITEM_FURL_KEY, "");
        showing = jsonObj.optBoolean(ITEM_SHOWING, false);
        showTime = jsonObj.optLong(ITEM_SHOW_T, 0);
        relatedLink = jsonObj.optString(ITEM_LINK_R, "");
        roomId = jsonObj.optString(ITEM_ROOM_ID, "");
        link = jsonObj.optString(ITEM_LINK, "");
        // Reads the "nFurl" key a second time; optString already defaults to "", so the result
        // equals the value read at the top.
        nFurl = jsonObj.optString(ITEM_NFURL, "");

        uv = jsonObj.optLong(ITEM_UV);
        startTime = jsonObj.optLong(ITEM_START_TIME, 0);
        stopTime = jsonObj.optLong(ITEM_STOP_TIME, 0);
        playUrl = jsonObj.optString(ITEM_PLAY_URL, "");

        icon = jsonObj.optInt(ITEM_ICON, 0);
        dataType = jsonObj.optInt(ITEM_DATA_T, 0);

        videoId = jsonObj.optString(ITEM_VIDEO_ID, "");
        videoUrl = jsonObj.optString(ITEM_VIDEO_URL, "");

        roomType = jsonObj.optInt(ITEM_ROOM_TYPE);
        videoBizStatus = jsonObj.optInt(ITEM_VIDEO_BIZ_STATUS);

        // Both image objects are always constructed here, even when the key is missing and
        // optJSONObject yields null.
        bgImages = new VideoImage(jsonObj.optJSONObject(ITEM_BG_IMAGES));
        coverImages = new VideoImage(jsonObj.optJSONObject(ITEM_COVER_IMAGES));

        // Unique key is bid, an asterisk, then type; for example bid 1024 and type 4 give
        // "1024*4".
        StringBuffer sb = new StringBuffer();
        sb.append(bid + "*");
        sb.append(type);
        mUniqueKey = sb.toString();
        // Set to 16 for every object parsed from JSON, whatever the input holds.
        status = 16;
        // Type 4 parses "content" as a nested object into moodInfo; if that object is missing,
        // MoodInfo's null check leaves an empty mood rather than a null field. Types 1, 7, 13, 14,
        // 15 and 16 read "content" as a plain string. Any other type leaves content untouched.
        if(type == 4){
            moodInfo = new MoodInfo(jsonObj.optJSONObject(ITEM_CONTENT));
        } else if(type == 1
                || type == 7
                || type == 13
                || type == 14
                || type == 15
                || type == 16
                ) {
            content = jsonObj.optString(ITEM_CONTENT);
        }

        // Each topic keeps its "id" (0 if absent) and "name" ("" if absent). getJSONObject throws
        // for an entry that is not an object; that entry is logged and skipped, so the list can be
        // shorter than the array.
        JSONArray topicArray = jsonObj.optJSONArray(ITEM_TOPIC);
        if (topicArray != null) {
            for (int i = 0; i < topicArray.length(); i++) {
                try {
                    JSONObject jsonTopic = topicArray.getJSONObject(i);
                    ShortVideoModel.TopicModel topic = new ShortVideoModel.TopicModel();
                    topic.id = jsonTopic.optInt("id");
                    topic.name = jsonTopic.optString("name", "");
                    topics.add(topic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Same pattern as topics: array order is kept, and entries that are not objects are
        // dropped after their stack trace is printed.
        JSONArray sponsorsArray = jsonObj.optJSONArray(ITEM_SPS);
        if(sponsorsArray != null)
        {
            for(int i=0; i<sponsorsArray.length(); i++)
            {
                try{
                    JSONObject item = sponsorsArray.getJSONObject(i);
                    Sponsor sponsor = new Sponsor(item);
                    sponsors.add(sponsor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray spLinksArray = jsonObj.optJSONArray(ITEM_SPL);
        if(spLinksArray != null)
        {
            for(int i=0; i<spLinksArray.length(); i++)
            {
                try{
                    JSONObject item = spLinksArray.getJSONObject(i);
                    Sponsor sponsor = new Sponsor(item);
                    sponsorLinks.add(sponsor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Every comment in the array is parsed and stored; UI_show_cn does not cap how many are
        // kept here.
        JSONArray commentsArray = jsonObj.optJSONArray(ITEM_CS);
        if(commentsArray != null)
        {
            for(int i=0; i<commentsArray.length(); i++)
            {
                try{
                    JSONObject item = commentsArray.getJSONObject(i);
                    CommentInfo commentItem = new CommentInfo(item);
                    comments.add(commentItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Each picture object becomes a PictureInfo, which sorts its images into thumbnail and
        // original URLs.
        JSONArray picArray = jsonObj.optJSONArray(ITEM_PICS);
        if(picArray != null){
            for(int i=0; i<picArray.length(); i++)
            {
                try{
                    JSONObject item = picArray.getJSONObject(i);
                    PictureInfo picItem = new PictureInfo(item);
                    pictures.add(picItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Not set by the JSON constructor, so they stay 0 there; the Parcel path carries them as the
     * last two ints.
     */
    public int position;
    public int extraFlag;

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a field on only one side shifts every later read and corrupts the object.
     */
    protected FansWallGraphicObject(Parcel in) {
        furl = in.readString();
        anchorId = in.readString();
        anchorName = in.readString();
        showing = in.readByte() != 0;
        fallbackUrl = in.readString();
        showTime = in.readLong();
        relatedLink = in.readString();
        programId = in.readString();
        role = in.readInt();
        al = in.readString();
        ln = in.readLong();
        sponsorNum = in.readLong();
        cn = in.readLong();
        aType = in.readInt();
        attended = in.readByte() != 0;
        fanNum = in.readLong();
        sponsors = in.createTypedArrayList(Sponsor.CREATOR);
        sponsorLinks = in.createTypedArrayList(Sponsor.CREATOR);
        comments = in.createTypedArrayList(CommentInfo.CREATOR);
        pictures = in.createTypedArrayList(PictureInfo.CREATOR);
        moodInfo = in.readParcelable(MoodInfo.class.getClassLoader());
        liked = in.readByte() != 0;
        nn = in.readString();
        fansLevel = in.readInt();
        // -1 marks a null wallType; any other value indexes FansWallType.values(), so reordering
        // that enum's constants changes which type comes back.
        int tmpWallType = in.readInt();
        this.wallType = tmpWallType == -1 ? null : FansWallType.values()[tmpWallType];
        roomId = in.readString();
        link = in.readString();
        nFurl = in.readString();
        uv = in.readLong();
        startTime = in.readLong();
        stopTime = in.readLong();
        playUrl = in.readString();
        icon = in.readInt();
        dataType = in.readInt();
        videoId = in.readString();
        videoUrl = in.readString();
        roomType = in.readInt();
        // readList appends into the list it is given, so a fresh list is needed to avoid mixing in
        // the initializer's contents.
        topics = new ArrayList<>();
        in.readList(topics, ShortVideoModel.TopicModel.class.getClassLoader());
        // Inherited fields come last, mirroring the tail of writeToParcel.
        feedId = in.readString();
        type = in.readInt();
        bid = in.readLong();
        tt = in.readLong();
        extra = in.readString();
        detail_type = in.readInt();
        mUniqueKey = in.readString();
        content = in.readString();
        status = in.readInt();
        position = in.readInt();
        extraFlag = in.readInt();
    }

    /**
     * createFromParcel goes through createObject and newArray through createArray, so the
     * dispatcher check also covers the standard Creator entry points.
     */
    public static final Creator<FansWallGraphicObject> CREATOR = new Creator<FansWallGraphicObject>() {
        private static transient IpChange $ipChange;

        public FansWallGraphicObject createObject(Parcel in) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29392")) {
                return (FansWallGraphicObject) change.ipc$dispatch("29392", new Object[]{this, in});
            }
            return new FansWallGraphicObject(in);
        }

        @Override
        public FansWallGraphicObject createFromParcel(Parcel in) {
            return createObject(in);
        }

        public FansWallGraphicObject[] createArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29398")) {
                return (FansWallGraphicObject[]) change.ipc$dispatch("29398", new Object[]{this, size});
            }
            return new FansWallGraphicObject[size];
        }

        @Override
        public FansWallGraphicObject[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * bgImages, coverImages, videoBizStatus and UI_show_cn are not written, so after a round trip
     * they are null, null, -1 and 3 whatever they held before.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29357")) {
            change.ipc$dispatch("29357", new Object[]{this, dest, flags});
            return;
        }
        dest.writeString(furl);
        dest.writeString(anchorId);
        dest.writeString(anchorName);
        // Booleans travel as one byte each, 1 or 0, and the constructor turns any nonzero byte
        // back into true.
        dest.writeByte(showing ? (byte) 1 : (byte) 0);
        dest.writeString(fallbackUrl);
        dest.writeLong(showTime);
        dest.writeString(relatedLink);
        dest.writeString(programId);
        dest.writeInt(role);
        dest.writeString(al);
        dest.writeLong(ln);
        dest.writeLong(sponsorNum);
        dest.writeLong(cn);
        dest.writeInt(aType);
        dest.writeByte(attended ? (byte) 1 : 0);
        dest.writeLong(fanNum);
        dest.writeTypedList(sponsors);
        dest.writeTypedList(sponsorLinks);
        dest.writeTypedList(comments);
        dest.writeTypedList(pictures);
        // A null moodInfo is allowed here: writeParcelable records a null marker and
        // readParcelable returns null on the other side.
        dest.writeParcelable(moodInfo, flags);
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
        dest.writeString(nn);
        dest.writeInt(fansLevel);
        dest.writeInt(wallType == null ? -1 : wallType.ordinal());
        dest.writeString(roomId);
        dest.writeString(link);
        dest.writeString(nFurl);
        dest.writeLong(uv);
        dest.writeLong(startTime);
        dest.writeLong(stopTime);
        dest.writeString(playUrl);
        dest.writeInt(icon);
        dest.writeInt(dataType);
        dest.writeString(videoId);
        dest.writeString(videoUrl);
        dest.writeInt(roomType);
        // Written as a generic list, so each TopicModel is stored by Parcel's value rules and
        // needs its class loader when read back.
        dest.writeList(topics);
        dest.writeString(feedId);
        dest.writeInt(type);
        dest.writeLong(bid);
        dest.writeLong(tt);
        dest.writeString(extra);
        dest.writeInt(detail_type);
        dest.writeString(mUniqueKey);
        dest.writeString(content);
        dest.writeInt(status);
        dest.writeInt(position);
        dest.writeInt(extraFlag);


    }
}
