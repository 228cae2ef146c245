/*
 * Carries one recommended live room through Android parcels, along with a nested short-video
 * model. Each instance can point to prev and next neighbours. These links are not written into the
 * parcel. writeToParcel stores them in the two static maps under a pkHash string built from the
 * three room ids, and the Parcel constructor reads that key back and looks the neighbours up.
 * Writing and reading therefore have to use the same static maps, and clearCache empties them.
 * Fields are written and read in one fixed order, so both sides must always change together.
 */
package com.youku.laifeng.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐直播间信息。
 */
public class RecommendRoomInfo implements Parcelable, Serializable {

    /**
     * 按pkHash缓存前后直播间，反序列化时据此恢复prev/next。
     */
    public static HashMap<String, RecommendRoomInfo> _parentsPrev = new HashMap();

    /**
     * writeToParcel fills this map alongside _parentsPrev under the same key, so a key present in
     * one map is present in the other. A value is null when the written room had no next
     * neighbour. Entries stay until clearCache runs. A later write with the same three ids
     * replaces the earlier entry.
     */
    public static HashMap<String, RecommendRoomInfo> _parentsNext = new HashMap();


    /**
     * 直播间id
     */
    public long roomId;
    /**
     * 是否是主播,true: 是  false：不是
     */
    public boolean isActor;

    /**
     * 视频url
     */

    public String url_list;

    /**
     * 清晰度
     */
    public int definition;

    /**
     * type and tid travel as ints right after definition. The 0 on tid and the 1 on status are
     * defaults only for the no-arg constructor, because the Parcel constructor overwrites both
     * with the values it reads.
     */
    public int type;
    public int tid = 0;
    /**
     * 封面
     */
    public String coverSourceUrl;
    /**
     * The cover strings sit in the parcel in exactly this declaration order, after coverSourceUrl.
     * Each one may be null, since writeString and readString carry null through.
     */
    public String coverW800H600;
    public String coverW400H300;
    public String coverW200H150;

    public String cover_w800_h450_16to9;
    public String cover_w400_h225_16to9;
    public String cover_w200_h112_16to9;
    public String coverW16H9;
    public String coverW1H1;
    /**
     * 头像
     */
    public String faceUrlSmall;
    public String faceUrlBig;

    public int status = 1;
    public boolean isRepeat = false;
    /**
     * true:横屏　false:竖屏
     */
    public boolean horizontalScreen;

    public long bid;
    public long ownId;

    /**
     * Every writeToParcel call overwrites this with "prevId,roomId,nextId", using 0 for a missing
     * neighbour, so a value set by hand does not survive a write.
     */
    public String pkHash;

    public int videoHeight;
    public int videoWidth;
    /**
     * The empty string is only the no-arg default. After unparceling the field holds whatever was
     * written, and that may be null.
     */
    public String outArgs = "";

    /**
     * The neighbour links are never stored in the parcel bytes. They come back only through the
     * static maps, keyed by pkHash.
     */
    public RecommendRoomInfo prev;
    public RecommendRoomInfo next;
    public SVRoomBaseModel mSVRoomBaseModel;

    public RecommendRoomInfo() {

    }

    /**
     * Reads the fields in the same order and with the same widths that writeToParcel writes them.
     * One mismatch shifts every later read, including the nested model at the end.
     */
    protected RecommendRoomInfo(Parcel in) {
        roomId = in.readLong();
        isActor = in.readByte() != 0;
        url_list = in.readString();
        definition = in.readInt();
        type = in.readInt();
        tid = in.readInt();

        coverSourceUrl = in.readString();
        coverW800H600 = in.readString();
        coverW400H300 = in.readString();
        coverW200H150 = in.readString();
        cover_w800_h450_16to9 = in.readString();
        cover_w400_h225_16to9 = in.readString();
        cover_w200_h112_16to9 = in.readString();
        coverW16H9 = in.readString();
        coverW1H1 = in.readString();

        faceUrlSmall = in.readString();
        faceUrlBig = in.readString();
        status = in.readInt();
        isRepeat = in.readByte() != 0;
        horizontalScreen = in.readByte() != 0;
        bid = in.readLong();
        ownId = in.readLong();

        pkHash = in.readString();
        videoHeight = in.readInt();
        videoWidth = in.readInt();
        outArgs = in.readString();
        // The maps hold only entries that writeToParcel put there in this process since the last
        // clearCache. A parcel written elsewhere, or read after a clear, leaves prev and next
        // null. A parcel from writeToParcel always has a non-empty key, because the key contains
        // commas.
        if (!TextUtils.isEmpty(pkHash)) {
            prev = _parentsPrev.get(pkHash);
            next = _parentsNext.get(pkHash);
        }
        // Read last to match the write order. A model written as null comes back null.
        mSVRoomBaseModel = in.readParcelable(RecommendRoomInfo.class.getClassLoader());
    }

    public static final Creator<RecommendRoomInfo> CREATOR = new Creator<RecommendRoomInfo>() {
        @Override
        public RecommendRoomInfo createFromParcel(Parcel in) {
            return new RecommendRoomInfo(in);
        }

        @Override
        public RecommendRoomInfo[] newArray(int size) {
            return new RecommendRoomInfo[size];
        }
    };

    /**
     * Drops every stored neighbour link. Parcels written before this call unparcel with prev and
     * next left null.
     */
    public static void clearCache() {
        _parentsPrev.clear();
        _parentsNext.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(roomId);
        parcel.writeByte((byte) (isActor ? 1 : 0));
        parcel.writeString(url_list);
        parcel.writeInt(definition);
        parcel.writeInt(type);
        parcel.writeInt(tid);

        parcel.writeString(coverSourceUrl);
        parcel.writeString(coverW800H600);
        parcel.writeString(coverW400H300);
        parcel.writeString(coverW200H150);
        parcel.writeString(cover_w800_h450_16to9);
        parcel.writeString(cover_w400_h225_16to9);
        parcel.writeString(cover_w200_h112_16to9);
        parcel.writeString(coverW16H9);
        parcel.writeString(coverW1H1);

        parcel.writeString(faceUrlSmall);
        parcel.writeString(faceUrlBig);
        parcel.writeInt(status);
        parcel.writeByte((byte) (isRepeat ? 1 : 0));
        parcel.writeByte((byte) (horizontalScreen ? 1 : 0));
        parcel.writeLong(bid);
        parcel.writeLong(ownId);

        // A missing neighbour counts as id 0. For example, prev.roomId 101, roomId 102 and next
        // null give pkHash "101,102,0".
        long prevroomId = prev == null ? 0 : prev.roomId;
        long nextroomId = next == null ? 0 : next.roomId;
        pkHash = prevroomId + "," + roomId + "," + nextroomId;
        parcel.writeString(pkHash);
        parcel.writeInt(videoHeight);
        parcel.writeInt(videoWidth);
        parcel.writeString(outArgs);
        // These entries are stored under the same key that was just written to the parcel, and the
        // reading constructor depends on them. Rooms whose three ids all match share one entry,
        // and the latest write wins.
        _parentsPrev.put(pkHash, prev);
        _parentsNext.put(pkHash, next);
        // writeParcelable records the model's class name before its fields, so the reader can
        // locate SVRoomBaseModel.CREATOR through the given class loader.
        parcel.writeParcelable(mSVRoomBaseModel, flags);
    }

    /**
     * 视频详情
     */
    public static class SVRoomBaseModel implements Parcelable, Serializable {
        public String furl;
        public String faceUrlBig; // 大的头像地址
        public long bid;
        public String content;
        public long cn; // 评论数
        public long sn; // 分享数
        public long ln; // 点赞数
        public boolean liked; // 是否点赞
        public String videoUrl;
        public String vId; // 视频资源VID
        public boolean showing;
        public boolean attention; // 是否关注
        public int aType;

        /**
         * Parceled with writeList and readList, so each element goes through Parcel's generic
         * value handling and must be of a type Parcel can write.
         */
        public ArrayList<ShortVideoModel.TopicModel> topics;

        public ShortVideoModel.ImageInfoWrapper bgImages;
        public ShortVideoModel.ImageInfoWrapper coverImages;

        /**
         * The output omits the topics and both image wrappers.
         */
        @Override
        public String toString() {
            return "SVRoomBaseModel{" +
                    "furl='" + furl + '\'' +
                    "faceUrlBig='" + faceUrlBig + '\'' +
                    ", bid=" + bid +
                    ", content='" + content + '\'' +
                    ", cn=" + cn +
                    ", sn=" + sn +
                    ", ln=" + ln +
                    ", liked=" + liked +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", vId='" + vId + '\'' +
                    ", showing=" + showing +
                    ", attention=" + attention +
                    ", aType=" + aType +
                    '}';
        }

        public SVRoomBaseModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(furl);
            parcel.writeString(faceUrlBig);
            parcel.writeLong(bid);
            parcel.writeString(content);
            parcel.writeLong(cn);
            parcel.writeLong(sn);
            parcel.writeLong(ln);

            parcel.writeByte((byte) (liked ? 1 : 0));
            parcel.writeString(videoUrl);
            parcel.writeString(vId);
            parcel.writeByte((byte) (showing ? 1 : 0));
            parcel.writeByte((byte) (attention ? 1 : 0));
            parcel.writeInt(aType);
            // A null list is written as a negative length.
            parcel.writeList(topics);
            parcel.writeSerializable(bgImages);
            parcel.writeSerializable(coverImages);
        }

        protected SVRoomBaseModel(Parcel in) {
            furl = in.readString();
            faceUrlBig = in.readString();
            bid = in.readLong();
            content = in.readString();
            cn = in.readLong();
            sn = in.readLong();
            ln = in.readLong();

            liked = in.readByte() != 0;
            videoUrl = in.readString();
            vId = in.readString();
            showing = in.readByte() != 0;
            attention = in.readByte() != 0;
            aType = in.readInt();
            // The list exists before readList fills it, so a topics list that was null when
            // written comes back empty, not null.
            topics = new ArrayList<>();
            in.readList(topics, ShortVideoModel.TopicModel.class.getClassLoader());
            // The Serializable wrappers are read back with a cast, and a null written value reads
            // back as null.
            bgImages = (ShortVideoModel.ImageInfoWrapper) in.readSerializable();
            coverImages = (ShortVideoModel.ImageInfoWrapper) in.readSerializable();
        }

        public static final Creator<SVRoomBaseModel> CREATOR = new Creator<SVRoomBaseModel>() {
            @Override
            public SVRoomBaseModel createFromParcel(Parcel in) {
                return new SVRoomBaseModel(in);
            }

            @Override
            public SVRoomBaseModel[] newArray(int size) {
                return new SVRoomBaseModel[size];
            }
        };
    }

}
