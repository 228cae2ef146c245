package com.youku.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        public VideoInfo readVideoInfo(Parcel paramParcel) {

            return new VideoInfo(paramParcel);
        }

        public VideoInfo[] newVideoInfoArray(int paramInt) {

            return new VideoInfo[paramInt];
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
    public float rating;

    public VideoInfo() {

    }

    /**
     * A Parcel carries no field names, so this read sequence must match writeToParcel exactly,
     * type for type. It follows neither declaration order nor type grouping. One readInt against a
     * writeString shifts every field after it.
     */
    protected VideoInfo(Parcel paramParcel) {

        this.size = paramParcel.readLong();
        this.quality = paramParcel.readInt();
        this.stage = paramParcel.readInt();
        this.coverUrl = paramParcel.readString();
        this.thumbUrl = paramParcel.readString();
        this.channelName = paramParcel.readString();
        this.title = paramParcel.readString();
        this.uploader = paramParcel.readString();
        this.owner = paramParcel.readString();
        this.duration = paramParcel.readString();
        this.vid = paramParcel.readString();
        this.videoUrl = paramParcel.readString();
        this.showName = paramParcel.readString();
        this.type = paramParcel.readString();
        this.liveFlag = paramParcel.readInt();
        // rating travels as a float, and latitude and longitude as doubles. Reading any of them
        // with another width misaligns the rest.
        this.rating = paramParcel.readFloat();
        this.state = paramParcel.readInt();
        this.latitude = paramParcel.readDouble();
        this.longitude = paramParcel.readDouble();
        this.vv = paramParcel.readString();
        this.description = paramParcel.readString();
        this.paid = paramParcel.readInt();
        this.publishTime = paramParcel.readString();
        this.tagList = paramParcel.readString();
        this.category = paramParcel.readString();
        this.director = paramParcel.readString();
        this.commentCount = paramParcel.readInt();
        this.actors = paramParcel.readString();
        this.region = paramParcel.readString();
        this.md = paramParcel.readInt();
        this.ver = paramParcel.readString();
        this.id = paramParcel.readInt();
        this.subtitleLanguage = paramParcel.readString();
        this.pos = paramParcel.readInt();
        this.genre = paramParcel.readString();
        this.source = paramParcel.readString();
        this.rank = paramParcel.readInt();
    }

    /**
     * 0 means no file descriptors are written. The same holds for the other classes here.
     */
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int flags) {

        paramParcel.writeLong(this.size);
        paramParcel.writeInt(this.quality);
        paramParcel.writeInt(this.stage);
        paramParcel.writeString(this.coverUrl);
        paramParcel.writeString(this.thumbUrl);
        paramParcel.writeString(this.channelName);
        paramParcel.writeString(this.title);
        paramParcel.writeString(this.uploader);
        paramParcel.writeString(this.owner);
        paramParcel.writeString(this.duration);
        paramParcel.writeString(this.vid);
        paramParcel.writeString(this.videoUrl);
        paramParcel.writeString(this.showName);
        paramParcel.writeString(this.type);
        paramParcel.writeInt(this.liveFlag);
        paramParcel.writeFloat(this.rating);
        paramParcel.writeInt(this.state);
        paramParcel.writeDouble(this.latitude);
        paramParcel.writeDouble(this.longitude);
        paramParcel.writeString(this.vv);
        paramParcel.writeString(this.description);
        paramParcel.writeInt(this.paid);
        paramParcel.writeString(this.publishTime);
        paramParcel.writeString(this.tagList);
        paramParcel.writeString(this.category);
        paramParcel.writeString(this.director);
        paramParcel.writeInt(this.commentCount);
        paramParcel.writeString(this.actors);
        paramParcel.writeString(this.region);
        paramParcel.writeInt(this.md);
        paramParcel.writeString(this.ver);
        paramParcel.writeInt(this.id);
        paramParcel.writeString(this.subtitleLanguage);
        paramParcel.writeInt(this.pos);
        paramParcel.writeString(this.genre);
        paramParcel.writeString(this.source);
        paramParcel.writeInt(this.rank);
    }

}
