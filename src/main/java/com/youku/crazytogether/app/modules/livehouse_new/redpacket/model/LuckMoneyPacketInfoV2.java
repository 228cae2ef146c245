/*
 * Parcelable data about one red packet, passed between Android components. Only delayTime,
 * remainderTime, remainderTimeInt, title and status go into a Parcel, so the other fields keep
 * their defaults on the receiving side.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckMoneyPacketInfoV2 implements Parcelable {


    /**
     * 红包id
     */
    public long id;

    public String nickName;

    public String roomid;

    public int userid;

    public int delayTime;

    public String remainderTime;

    public int remainderTimeInt;
    /**
     * title : 标题
     */

    public String title;

    public int status;

    /**
     * 是否已经领取过了
     */
    public boolean beenRobSuccesed = false;

    public int aut;
    //头像
    public String faceUrl;

    // 延时到账状态
    public static final int status_deley_time = 0;

    @Override
    public String toString() {
        return "LuckMoneyPacketInfo{" +
                "delayTime=" + delayTime +
                ", remainderTime='" + remainderTime + '\'' +
                ", remainderTimeInt=" + remainderTimeInt +
                ", title='" + title + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. id, nickName,
        // roomid, userid, beenRobSuccesed, aut and faceUrl are not written, so after a round trip
        // they come back as 0, null or false.
        dest.writeInt(this.delayTime);
        dest.writeString(this.remainderTime);
        dest.writeInt(this.remainderTimeInt);
        dest.writeString(this.title);
        dest.writeInt(this.status);
    }

    public LuckMoneyPacketInfoV2() {
    }

    protected LuckMoneyPacketInfoV2(Parcel in) {
        this.delayTime = in.readInt();
        this.remainderTime = in.readString();
        this.remainderTimeInt = in.readInt();
        this.title = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<LuckMoneyPacketInfoV2> CREATOR = new Creator<LuckMoneyPacketInfoV2>() {
        @Override
        public LuckMoneyPacketInfoV2 createFromParcel(Parcel source) {
            return new LuckMoneyPacketInfoV2(source);
        }

        @Override
        public LuckMoneyPacketInfoV2[] newArray(int size) {
            return new LuckMoneyPacketInfoV2[size];
        }
    };
}
