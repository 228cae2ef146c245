/*
 * Sender or peer profile attached to chat messages: id, name, portrait, a reserved extra field and
 * the relationship value. It is Parcelable, rebuilt through CREATOR, and Serializable, so it can
 * travel inside a BaseMsg; toString prints every field for logging.
 */
package com.youku.laifeng.im.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LFIMUserInfo implements Parcelable, Serializable {
    public String ytid; //用户id
    public String name; //用户名
    public String portrait; //用户头像
    public String extra; //预留字段

    /**
     * 用于私信,记录对方的关系
     * 0-关注， 1- 契约，2-普通，-1-未知，取值同监听方法 ReceiveMessageListener
     */
    public int payDirection;

    public LFIMUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings then one int, matching the read order in the Parcel constructor; changing
        // one side alone misassigns the fields.
        dest.writeString(this.ytid);
        dest.writeString(this.name);
        dest.writeString(this.portrait);
        dest.writeString(this.extra);
        dest.writeInt(this.payDirection);
    }

    protected LFIMUserInfo(Parcel in) {
        this.ytid = in.readString();
        this.name = in.readString();
        this.portrait = in.readString();
        this.extra = in.readString();
        this.payDirection = in.readInt();
    }

    public static final Parcelable.Creator<LFIMUserInfo> CREATOR = new Parcelable.Creator<LFIMUserInfo>() {
        @Override
        public LFIMUserInfo createFromParcel(Parcel source) {
            return new LFIMUserInfo(source);
        }

        @Override
        public LFIMUserInfo[] newArray(int size) {
            return new LFIMUserInfo[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "LFIMUserInfo{" +
                "ytid='" + ytid + '\'' +
                ", name = '" + name + '\'' +
                ", portrait = '" + portrait + '\'' +
                ", payDirection ='" + payDirection + '\'' +
                ", extra ='" + extra + '\'' +
                '}';
    }
}
