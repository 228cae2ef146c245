/*
 * Gift data for chat messages, both Parcelable for passing between Android components and
 * Serializable for Java serialization. CREATOR rebuilds it from a Parcel through the protected
 * constructor.
 */
package com.youku.laifeng.im.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LFIMGiftInfo implements Parcelable, Serializable {
    public String content;
    public int bizId;
    public String img;   //gif大图
    public String bImg;  //png小图
    public int count;
    public String name;
    public String desc;

    public LFIMGiftInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (string, int, string, string, int, string, string) must match the read order
        // in the Parcel constructor exactly, or fields land in the wrong slots.
        dest.writeString(this.content);
        dest.writeInt(this.bizId);
        dest.writeString(this.img);
        dest.writeString(this.bImg);
        dest.writeInt(this.count);
        dest.writeString(this.name);
        dest.writeString(this.desc);
    }

    protected LFIMGiftInfo(Parcel in) {
        this.content = in.readString();
        this.bizId = in.readInt();
        this.img = in.readString();
        this.bImg = in.readString();
        this.count = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<LFIMGiftInfo> CREATOR = new Parcelable.Creator<LFIMGiftInfo>() {
        @Override
        public LFIMGiftInfo createFromParcel(Parcel source) {
            return new LFIMGiftInfo(source);
        }

        @Override
        public LFIMGiftInfo[] newArray(int size) {
            return new LFIMGiftInfo[size];
        }
    };
}
