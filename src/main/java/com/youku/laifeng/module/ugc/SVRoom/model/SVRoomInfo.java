/*
 * Describes one short-video entry as an owner, a video and its music, linked to neighbouring
 * entries through prev and next, and lets the whole graph cross a Parcel or Java serialization.
 * Each of the four classes writes its fields in a fixed order in writeToParcel and reads them back
 * in the same order in its protected Parcel constructor, which its CREATOR calls. SVRoomInfo nests
 * the three beans and its two neighbours as parcelables, so writing one entry writes everything
 * reachable through those references. describeContents, writeToParcel and each creator helper hand
 * the call to $ipChange when AndroidInstantRuntime supports their key.
 */
package com.youku.laifeng.module.ugc.SVRoom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SVRoomInfo implements Parcelable, Serializable {
    /**
     * Static and transient, so neither parcelling nor Java serialization carries it; each nested
     * class and creator has its own.
     */
    private static transient IpChange $ipChange;

    public OwnerBean owner;
    public VideoBean video;
    public MusicBean music;
    /**
     * prev and next hold whole SVRoomInfo objects rather than ids, so they nest recursively both
     * in memory and in the parcel.
     */
    public SVRoomInfo prev;
    public SVRoomInfo next;
    /**
     * Defaults to false and travels as the last byte of this entry's parcel data.
     */
    public boolean isRepeat = false;

    public SVRoomInfo() {
    }

    /**
     * readParcelable uses each class's loader to find the matching CREATOR and returns null where
     * writeParcelable was given null, so absent parts round-trip as null.
     */
    protected SVRoomInfo(Parcel in) {
        owner = in.readParcelable(OwnerBean.class.getClassLoader());
        video = in.readParcelable(VideoBean.class.getClassLoader());
        music = in.readParcelable(MusicBean.class.getClassLoader());
        // Reading prev or next recurses into this same constructor, which in turn reads that
        // neighbour's own prev and next.
        prev = in.readParcelable(SVRoomInfo.class.getClassLoader());
        next = in.readParcelable(SVRoomInfo.class.getClassLoader());
        isRepeat = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "27253")) {
            return (Integer) $ipChange.ipc$dispatch("27253", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!AndroidInstantRuntime.support($ipChange, "27254")) {
            // writeParcelable records the class name and then calls the object's own
            // writeToParcel, so each bean below must keep its write order and read order matched.
            dest.writeParcelable(owner, flags);
            dest.writeParcelable(video, flags);
            dest.writeParcelable(music, flags);
            // prev and next are written in full after the three beans; with A.next = B, B.next = C
            // and no prev links, writing A writes A's beans, a null prev, then all of B with C
            // nested inside it, and finally A's isRepeat byte.
            dest.writeParcelable(prev, flags);
            dest.writeParcelable(next, flags);
            dest.writeByte((byte) (isRepeat ? 1 : 0));
        } else {
            $ipChange.ipc$dispatch("27254", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }

    /**
     * Same delegation as the other creators: the overrides call helpers that build from the Parcel
     * constructor unless $ipChange takes their key.
     */
    public static final Creator<SVRoomInfo> CREATOR = new Creator<SVRoomInfo>() {
        private static transient IpChange $ipChange;

        public SVRoomInfo createSVRoomInfo(Parcel in) {
            return !AndroidInstantRuntime.support($ipChange, "27220") ? new SVRoomInfo(in) : (SVRoomInfo) $ipChange.ipc$dispatch("27220", new Object[]{this, in});
        }

        public SVRoomInfo[] newSVRoomInfoArray(int size) {
            return !AndroidInstantRuntime.support($ipChange, "27223") ? new SVRoomInfo[size] : (SVRoomInfo[]) $ipChange.ipc$dispatch("27223", new Object[]{this, Integer.valueOf(size)});
        }

        @Override
        public SVRoomInfo createFromParcel(Parcel in) {
            return createSVRoomInfo(in);
        }

        @Override
        public SVRoomInfo[] newArray(int size) {
            return newSVRoomInfoArray(size);
        }
    };

    /**
     * Video fields for an entry; the plain values are written one by one, while topics uses
     * Parcel's list encoding and bg and cover use Java serialization.
     */
    public static class VideoBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;
        public long id;
        public String content;
        public String videoId;
        public String nFurl;
        public boolean liked;
        public long ln;
        public long cn;
        public long sn;
        public int type;
        /**
         * Stays null until assigned; the Parcel constructor always replaces it with a new list.
         */
        public ArrayList<ShortVideoModel.TopicModel> topics;
        public ShortVideoModel.ImageInfoWrapper bg;//视频背景图
        public ShortVideoModel.ImageInfoWrapper cover;

        public VideoBean() {
        }

        @Override
        public int describeContents() {
            if (AndroidInstantRuntime.support($ipChange, "27232")) {
                return (Integer) $ipChange.ipc$dispatch("27232", new Object[]{this});
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (!AndroidInstantRuntime.support($ipChange, "27235")) {
                dest.writeLong(id);
                dest.writeString(content);
                dest.writeString(videoId);
                dest.writeString(nFurl);
                dest.writeByte((byte) (liked ? 1 : 0));
                dest.writeLong(ln);
                dest.writeLong(cn);
                dest.writeLong(sn);
                dest.writeInt(type);
                // writeList writes each topic with Parcel's generic value encoding, so every
                // element must be a type that writeValue accepts.
                dest.writeList(topics);
                // bg and cover go through Java serialization, so their wrapper type must be
                // Serializable, and the reader casts the result back to it.
                dest.writeSerializable(bg);
                dest.writeSerializable(cover);
            } else {
                $ipChange.ipc$dispatch("27235", new Object[]{this, dest, Integer.valueOf(flags)});
            }
        }

        protected VideoBean(Parcel in) {
            id = in.readLong();
            content = in.readString();
            videoId = in.readString();
            nFurl = in.readString();
            liked = in.readByte() != 0;
            ln = in.readLong();
            cn = in.readLong();
            sn = in.readLong();
            type = in.readInt();
            // readList fills an existing list rather than returning one, so the list is created
            // first; the TopicModel class loader lets the elements be rebuilt.
            topics = new ArrayList<>();
            in.readList(topics, ShortVideoModel.TopicModel.class.getClassLoader());
            // The casts depend on the matching writeSerializable calls above staying in the same
            // order.
            bg = (ShortVideoModel.ImageInfoWrapper) in.readSerializable();
            cover = (ShortVideoModel.ImageInfoWrapper) in.readSerializable();
        }


        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            private static transient IpChange $ipChange;

            public VideoBean createVideoBean(Parcel in) {
                return !AndroidInstantRuntime.support($ipChange, "27203") ? new VideoBean(in) : (VideoBean) $ipChange.ipc$dispatch("27203", new Object[]{this, in});
            }

            public VideoBean[] newVideoBeanArray(int size) {
                return !AndroidInstantRuntime.support($ipChange, "27205") ? new VideoBean[size] : (VideoBean[]) $ipChange.ipc$dispatch("27205", new Object[]{this, Integer.valueOf(size)});
            }

            @Override
            public VideoBean createFromParcel(Parcel in) {
                return createVideoBean(in);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return newVideoBeanArray(size);
            }
        };
    }

    /**
     * Owner profile fields, written in the order id, level, nickName, gender, birthday, city,
     * faceUrl, showing, attention, roomId.
     */
    public static class OwnerBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;
        public long id;
        public int level;
        public String nickName;
        public int gender;
        public String birthday;
        public int city;
        public String faceUrl;
        public boolean showing;
        public boolean attention;
        public long roomId;


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (!AndroidInstantRuntime.support($ipChange, "27186")) {
                dest.writeLong(id);
                dest.writeInt(level);
                dest.writeString(nickName);
                dest.writeInt(gender);
                dest.writeString(birthday);
                dest.writeInt(city);
                dest.writeString(faceUrl);
                // Each boolean takes its own byte, 1 or 0, and reads back as true for any nonzero
                // byte.
                dest.writeByte((byte) (showing ? 1 : 0));
                dest.writeByte((byte) (attention ? 1 : 0));
                dest.writeLong(roomId);
            } else {
                $ipChange.ipc$dispatch("27186", new Object[]{this, dest, Integer.valueOf(flags)});
            }
        }

        @Override
        public int describeContents() {
            if (AndroidInstantRuntime.support($ipChange, "27185")) {
                return (Integer) $ipChange.ipc$dispatch("27185", new Object[]{this});
            }
            return 0;
        }

        public OwnerBean() {
        }

        /**
         * Mirrors writeToParcel field for field; adding a field on only one side would shift every
         * value after it.
         */
        protected OwnerBean(Parcel in) {
            id = in.readLong();
            level = in.readInt();
            nickName = in.readString();
            gender = in.readInt();
            birthday = in.readString();
            city = in.readInt();
            faceUrl = in.readString();
            showing = in.readByte() != 0;
            attention = in.readByte() != 0;
            roomId = in.readLong();
        }


        public static final Creator<OwnerBean> CREATOR = new Creator<OwnerBean>() {
            private static transient IpChange $ipChange;

            public OwnerBean createOwnerBean(Parcel in) {
                return !AndroidInstantRuntime.support($ipChange, "27208") ? new OwnerBean(in) : (OwnerBean) $ipChange.ipc$dispatch("27208", new Object[]{this, in});
            }

            public OwnerBean[] newOwnerBeanArray(int size) {
                return !AndroidInstantRuntime.support($ipChange, "27215") ? new OwnerBean[size] : (OwnerBean[]) $ipChange.ipc$dispatch("27215", new Object[]{this, Integer.valueOf(size)});
            }

            @Override
            public OwnerBean createFromParcel(Parcel in) {
                return createOwnerBean(in);
            }

            @Override
            public OwnerBean[] newArray(int size) {
                return newOwnerBeanArray(size);
            }
        };
    }

    /**
     * Music record of an entry, written as musicId, name, icon, author, musicUrl and categoryId in
     * that order.
     */
    public static class MusicBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;
        public long musicId;
        public String name;
        public String icon;
        public String author;
        public String musicUrl;
        public long categoryId;

        public MusicBean() {
        }

        @Override
        public int describeContents() {
            if (AndroidInstantRuntime.support($ipChange, "27199")) {
                return (Integer) $ipChange.ipc$dispatch("27199", new Object[]{this});
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (!AndroidInstantRuntime.support($ipChange, "27201")) {
                dest.writeLong(musicId);
                dest.writeString(name);
                dest.writeString(icon);
                dest.writeString(author);
                dest.writeString(musicUrl);
                dest.writeLong(categoryId);
            } else {
                $ipChange.ipc$dispatch("27201", new Object[]{this, dest, Integer.valueOf(flags)});
            }
        }

        /**
         * Reads the same six values in write order, and null strings come back as null.
         */
        protected MusicBean(Parcel in) {
            musicId = in.readLong();
            name = in.readString();
            icon = in.readString();
            author = in.readString();
            musicUrl = in.readString();
            categoryId = in.readLong();
        }


        public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
            private static transient IpChange $ipChange;

            public MusicBean createMusicBean(Parcel in) {
                return !AndroidInstantRuntime.support($ipChange, "27249") ? new MusicBean(in) : (MusicBean) $ipChange.ipc$dispatch("27249", new Object[]{this, in});
            }

            public MusicBean[] newMusicBeanArray(int size) {
                return !AndroidInstantRuntime.support($ipChange, "27251") ? new MusicBean[size] : (MusicBean[]) $ipChange.ipc$dispatch("27251", new Object[]{this, Integer.valueOf(size)});
            }

            @Override
            public MusicBean createFromParcel(Parcel in) {
                return createMusicBean(in);
            }

            @Override
            public MusicBean[] newArray(int size) {
                return newMusicBeanArray(size);
            }
        };
    }
}
