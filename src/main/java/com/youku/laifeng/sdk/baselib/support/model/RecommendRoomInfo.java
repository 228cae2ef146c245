/*
 * Holds one recommended live room, with its covers, host data, a nested short-video model, and
 * links to its neighbouring rooms, and copies it through an Android Parcel. writeToParcel builds
 * pkHash from the neighbours' room ids and stores prev and next in two static maps under that key.
 * The Parcel constructor reads the key back and looks the neighbours up, so links survive only
 * while writeToParcel has run in the same process and clearCache has not been called since.
 * Whenever $ipChange holds an IpChange, each method forwards its signature string and arguments to
 * ipc$dispatch and returns that result instead of running its own body.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class RecommendRoomInfo implements Parcelable {

    /**
     * Set from outside this class; while it is null, every method here runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    public boolean isActor;
    public String url_list;
    public int definition;
    public int type;
    public String coverSourceUrl;
    public String coverW800H600;
    public String coverW400H300;
    public String coverW200H150;
    public String cover_w800_h450_16to9;
    public String cover_w400_h225_16to9;
    public String cover_w200_h112_16to9;
    public String faceUrlSmall;
    public String faceUrlBig;
    /**
     * Starts at 1 for rooms built with the no-argument constructor; the Parcel constructor
     * overwrites it with the stored value.
     */
    public int status = 1;
    public boolean isRepeat = false;
    public int roomId;
    public long bid;
    public long ownId; //主播的id
    public boolean horizontalScreen;//是否为横屏直播

    //上一个邻居房间id、本房间id、下一个邻居房间id的组合，反序列化时用它找回prev/next
    public String pkHash;
    /**
     * These links are never written to the Parcel as objects. Only the neighbours' room ids go
     * into pkHash, and the objects come back through the static maps below.
     */
    public RecommendRoomInfo prev, next;
    /**
     * Static and shared by every instance, with no locking. Entries stay until clearCache, and a
     * later write with the same pkHash replaces the earlier entry.
     */
    public static HashMap<String, RecommendRoomInfo> _parentsPrev = new HashMap<String, RecommendRoomInfo>();
    public static HashMap<String, RecommendRoomInfo> _parentsNext = new HashMap<String, RecommendRoomInfo>();
    public int videoHeight;
    public int videoWidth;

    public SVRoomBaseModel mSVRoomBaseModel;



    public RecommendRoomInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    public RecommendRoomInfo(Parcel in) {
        roomId = in.readInt();
        isActor = in.readByte() != 0;
        url_list = in.readString();
        definition = in.readInt();
        type = in.readInt();
        coverSourceUrl = in.readString();
        coverW800H600 = in.readString();
        coverW400H300 = in.readString();
        coverW200H150 = in.readString();
        cover_w800_h450_16to9 = in.readString();
        cover_w400_h225_16to9 = in.readString();
        cover_w200_h112_16to9 = in.readString();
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

        // HashMap.get returns null for an unknown key, so a room parceled elsewhere, or read after
        // clearCache, comes back with no neighbours.
        prev = _parentsPrev.get(pkHash);
        next = _parentsNext.get(pkHash);
        // Written last, so it is read last. writeParcelable of a null model reads back as null.
        mSVRoomBaseModel = in.readParcelable(RecommendRoomInfo.class.getClassLoader());
    }

    /**
     * Drops every stored neighbour link for all rooms. Rooms unparceled after this call get null
     * prev and next.
     */
    public static void clearCache() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearCache.()V", new Object[0]);
        } else {
            _parentsPrev.clear();
            _parentsNext.clear();
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        // The hash is simply roomId, so two objects with the same room id fall into the same hash
        // bucket.
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue() : roomId;
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // The order here must match the Parcel constructor field by field.
        dest.writeInt(roomId);
        dest.writeByte((byte) (isActor ? 1 : 0));
        dest.writeString(url_list);
        dest.writeInt(definition);
        dest.writeInt(type);
        dest.writeString(coverSourceUrl);
        dest.writeString(coverW800H600);
        dest.writeString(coverW400H300);
        dest.writeString(coverW200H150);
        dest.writeString(cover_w800_h450_16to9);
        dest.writeString(cover_w400_h225_16to9);
        dest.writeString(cover_w200_h112_16to9);
        dest.writeString(faceUrlSmall);
        dest.writeString(faceUrlBig);
        dest.writeInt(status);
        dest.writeByte((byte) (isRepeat ? 1 : 0));
        dest.writeByte((byte) (horizontalScreen ? 1 : 0));
        dest.writeLong(bid);
        dest.writeLong(ownId);

        // 当前一个邻居id为空的时候定为0;
        int prevId = prev == null ? 0 : prev.roomId;
        // 当后一个邻居id为空时定为0;
        int nextId = next == null ? 0 : next.roomId;

        // Example: prev.roomId 12, roomId 34 and next null give prevId 12 and nextId 0, so pkHash
        // becomes "12,34,0". Writing also overwrites the object's own pkHash field.
        pkHash = prevId + "," + roomId + "," + nextId;  // 最后三个组合.
        dest.writeString(pkHash);
        dest.writeInt(videoHeight);
        dest.writeInt(videoWidth);

        // Must run before the Parcel is read back, because the constructor looks prev and next up
        // under this same key.
        _parentsPrev.put(pkHash, prev);
        _parentsNext.put(pkHash, next);
        dest.writeParcelable(mSVRoomBaseModel, flags);
    }

    /**
     * Used by Parcel.readParcelable and similar calls; it builds each room through the Parcel
     * constructor.
     */
    public static final Creator<RecommendRoomInfo> CREATOR = new Creator<RecommendRoomInfo>() {
        public static transient volatile IpChange $ipChange;
        @Override
        public RecommendRoomInfo createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            return (ipChange instanceof IpChange) ? (RecommendRoomInfo) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RecommendRoomInfo;", new Object[]{this, in}) : new RecommendRoomInfo(in);
        }

        @Override
        public RecommendRoomInfo[] newArray(int size) {
            IpChange ipChange = $ipChange;
            return (ipChange instanceof IpChange) ? (RecommendRoomInfo[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RecommendRoomInfo;", new Object[]{this, Integer.valueOf(size)}) : new RecommendRoomInfo[size];
        }
    };

    /**
     * Short-video details that travel inside a room as its last parceled field. Counts are kept as
     * long values and flags as single bytes.
     */
    public static class SVRoomBaseModel implements Parcelable {
        public static transient volatile IpChange $ipChange;
        public String faceUrlBig;//头像
        public long bid;//主播的bid
        public String content;//简介
        public long cn;//观看数
        public long sn;//分享数
        public long ln;//喜欢数
        public boolean liked;//是否点赞
        public String videoUrl;
        public String vId;//回放vid
        public boolean showing;
        public boolean attention;//是否关注
        public int aType;
        public String furl; //流url
        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            return (ipChange instanceof IpChange)
                    ? (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this})
                    : "SVRoomBaseModel{" +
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

        public int describeContents() {
            IpChange ipChange = $ipChange;
            return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue() : 0;
        }

        /**
         * Writes twelve fields. furl is not among them, so a copy read back from the Parcel has
         * furl null.
         */
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            dest.writeString(faceUrlBig);
            dest.writeLong(bid);
            dest.writeString(content);
            dest.writeLong(cn);
            dest.writeLong(sn);
            dest.writeLong(ln);
            dest.writeByte((byte) (liked ? 1 : 0));
            dest.writeString(videoUrl);
            dest.writeString(vId);
            dest.writeByte((byte) (showing ? 1 : 0));
            dest.writeByte((byte) (attention ? 1 : 0));
            dest.writeInt(aType);
        }

        /**
         * Mirrors writeToParcel's order exactly, and each boolean is true for any nonzero byte.
         */
        public SVRoomBaseModel(Parcel in) {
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
        }

        /**
         * Builds each model from a Parcel through the Parcel constructor. RecommendRoomInfo's
         * constructor reaches it through readParcelable.
         */
        public static final Creator<SVRoomBaseModel> CREATOR = new Creator<SVRoomBaseModel>() {
            public static transient volatile IpChange $ipChange;
            @Override
            public SVRoomBaseModel createFromParcel(Parcel in) {
                IpChange ipChange = $ipChange;
                return (ipChange instanceof IpChange) ? (SVRoomBaseModel) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RecommendRoomInfo$SVRoomBaseModel;", new Object[]{this, in}) : new SVRoomBaseModel(in);
            }

            @Override
            public SVRoomBaseModel[] newArray(int size) {
                IpChange ipChange = $ipChange;
                return (ipChange instanceof IpChange) ? (SVRoomBaseModel[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RecommendRoomInfo$SVRoomBaseModel;", new Object[]{this, Integer.valueOf(size)}) : new SVRoomBaseModel[size];
            }
        };
    }
}
