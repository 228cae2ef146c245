/*
 * Describes one video or live item, with ids, titles, image and play URLs, ratings, people,
 * region, location and position in its column, and passes it through a Parcel. writeToParcel and
 * the Parcel constructor transfer all 37 fields in one fixed order that differs from declaration
 * order. CREATOR routes each incoming parcel to that constructor.
 */
package com.youku.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

    /**
     * Declared as Parcelable.Creator, so readVideoInfo and newVideoInfoArray are visible only
     * inside this anonymous class and run through createFromParcel and newArray.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        public VideoInfo readVideoInfo(Parcel in) {

            return new VideoInfo(in);
        }

        public VideoInfo[] newVideoInfoArray(int size) {

            return new VideoInfo[size];
        }

        @Override
        public VideoInfo createFromParcel(Parcel source) {

            return readVideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {

            return newVideoInfoArray(size);
        }
    };
    public int paid = 0;
    public String coverUrl;
    /**
     * A string here, unlike the int duration in HistoryVideoInfo, and parcelled with writeString.
     */
    public String duration;
    public String title;
    public String uploader;
    public String thumbUrl;
    public String vid;
    public String videoUrl;
    public String showName;
    public int stage;
    public String source;
    public String description; // 节目描述
    public String publishTime; // 发布时间
    public String tagList; // 标签list
    public String category; //类型
    public int rank; // 综合热度
    public long size;
    public String director; //导演
    public int commentCount; // 评论数
    public String actors; // 演员
    public String region; // 地区
    public int md;
    public String type;
    public int state;
    public String owner;
    // Live
    public double latitude; // 纬度
    public double longitude; // 经度

    public int id;
    public int pos; // 这个视频在本栏目中的位置

    public int liveFlag; // 直播标识
    public String genre; // 类型
    public String channelName;

    public String ver;
    public String subtitleLanguage;
    public String vv;
    public int quality;
    /**
     * A float, moved with writeFloat and readFloat; using a different width on one side than its
     * double and long neighbours use would shift every later read.
     */
    public float rating;

    public VideoInfo() {

    }

    /**
     * Reads each value in exactly the order writeToParcel writes it, starting with the long size.
     * A new field needs its read and its write at the same position in both methods, or every
     * following value is read from the wrong bytes.
     */
    protected VideoInfo(Parcel in) {

        this.size = in.readLong();
        this.quality = in.readInt();
        this.stage = in.readInt();
        this.coverUrl = in.readString();
        this.thumbUrl = in.readString();
        this.channelName = in.readString();
        this.title = in.readString();
        this.uploader = in.readString();
        this.owner = in.readString();
        this.duration = in.readString();
        this.vid = in.readString();
        this.videoUrl = in.readString();
        this.showName = in.readString();
        this.type = in.readString();
        this.liveFlag = in.readInt();
        this.rating = in.readFloat();
        this.state = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.vv = in.readString();
        this.description = in.readString();
        this.paid = in.readInt();
        this.publishTime = in.readString();
        this.tagList = in.readString();
        this.category = in.readString();
        this.director = in.readString();
        this.commentCount = in.readInt();
        this.actors = in.readString();
        this.region = in.readString();
        this.md = in.readInt();
        this.ver = in.readString();
        this.id = in.readInt();
        this.subtitleLanguage = in.readString();
        this.pos = in.readInt();
        this.genre = in.readString();
        this.source = in.readString();
        this.rank = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {

        return 0;
    }

    /**
     * Writes every declared field once, 37 in all; paid sits between description and publishTime,
     * and the constructor relies on this fixed order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(this.size);
        dest.writeInt(this.quality);
        dest.writeInt(this.stage);
        dest.writeString(this.coverUrl);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.channelName);
        dest.writeString(this.title);
        dest.writeString(this.uploader);
        dest.writeString(this.owner);
        dest.writeString(this.duration);
        dest.writeString(this.vid);
        dest.writeString(this.videoUrl);
        dest.writeString(this.showName);
        dest.writeString(this.type);
        dest.writeInt(this.liveFlag);
        dest.writeFloat(this.rating);
        dest.writeInt(this.state);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.vv);
        dest.writeString(this.description);
        dest.writeInt(this.paid);
        dest.writeString(this.publishTime);
        dest.writeString(this.tagList);
        dest.writeString(this.category);
        dest.writeString(this.director);
        dest.writeInt(this.commentCount);
        dest.writeString(this.actors);
        dest.writeString(this.region);
        dest.writeInt(this.md);
        dest.writeString(this.ver);
        dest.writeInt(this.id);
        dest.writeString(this.subtitleLanguage);
        dest.writeInt(this.pos);
        dest.writeString(this.genre);
        dest.writeString(this.source);
        // rank is last on both sides, so a field appended after it needs a matching read after
        // rank.
        dest.writeInt(this.rank);
    }

}
