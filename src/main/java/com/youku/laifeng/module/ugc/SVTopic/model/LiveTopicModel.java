/*
 * Parcelable form of a topic, so it can be passed through Android Intents or Bundles.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types. CREATOR is the hook the platform uses to rebuild the object.
 */
package com.youku.laifeng.module.ugc.SVTopic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveTopicModel implements Parcelable {

    public long id;// 话题ID

    public String name; // 话题名称

    public String summary; // 简介

    public String url; // 话题分享页网址

    public String recImage;// 话题背景图

    public String tag;

    public String activity;// 活动文案

    public long createTime; // 话题创建时间(时间戳)

    public long creator;// 话题发起人Id

    public int creatorType;// 发起人角色

    public String stat;  // 话题统计数据
    // [JSON]

    public String duration; // 竞选话题周期

    /**
     * Reads fields in exactly the order writeToParcel wrote them: a long, six strings, two longs,
     * an int, then two strings. A new field must go at the same position in both methods, or every
     * later value shifts and is misread.
     */
    protected LiveTopicModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        summary = in.readString();
        url = in.readString();
        recImage = in.readString();
        tag = in.readString();
        activity = in.readString();
        createTime = in.readLong();
        creator = in.readLong();
        creatorType = in.readInt();
        stat = in.readString();
        duration = in.readString();
    }

    /**
     * Required static field; the platform looks it up by this name when unparcelling this type.
     */
    public static final Creator<LiveTopicModel> CREATOR = new Creator<LiveTopicModel>() {
        @Override
        public LiveTopicModel createFromParcel(Parcel in) {
            return new LiveTopicModel(in);
        }

        @Override
        public LiveTopicModel[] newArray(int size) {
            return new LiveTopicModel[size];
        }
    };
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    /**
     * Lets code build an empty model and fill the public fields directly.
     */
    public LiveTopicModel() {

    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(summary);
        parcel.writeString(url);
        parcel.writeString(recImage);
        parcel.writeString(tag);
        parcel.writeString(activity);
        parcel.writeLong(createTime);
        parcel.writeLong(creator);
        parcel.writeInt(creatorType);
        parcel.writeString(stat);
        parcel.writeString(duration);

    }
}
