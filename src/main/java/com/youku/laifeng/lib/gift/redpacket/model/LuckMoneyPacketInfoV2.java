/*
 * Holds public fields that can travel either as a Parcelable or through Java serialization.
 * Serialization keeps every instance field. writeToParcel and the Parcel constructor carry only
 * delayTime, remainderTime, remainderTimeInt, title and status, in one fixed order. CREATOR
 * rebuilds instances through that constructor.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LuckMoneyPacketInfoV2 implements Parcelable ,Serializable{
    private static transient IpChange $ipChange;
    /**
     * An int constant of zero; nothing in this class compares status against it.
     */
    public static final int status_deley_time = 0;
    public long delayTime;

    public String remainderTime;
    public long remainderTimeInt;
    public String roomid;//房间号
    public String title;
    public String faceUrl;
    public String nickName;
    public long userid;
    public int status;
    /**
     * Starts false on every new instance and is not parcelled, so a copy rebuilt from a Parcel is
     * false again.
     */
    public boolean beenRobSuccesed=false;
    public long aut;

    public long id;

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38974")) {
            return (Integer) change.ipc$dispatch("38974", new Object[]{this});
        }
        // Zero tells Android that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38977")) {
            change.ipc$dispatch("38977", new Object[]{this, dest, flags});
            return;
        }
        // The write order must match the read order in the Parcel constructor. Swapping two values
        // of the same type would silently exchange them, and a type mismatch would misread the
        // rest of the stream. roomid, faceUrl, nickName, userid, aut, id and beenRobSuccesed are
        // not written.
        dest.writeLong(delayTime);
        dest.writeString(remainderTime);
        dest.writeLong(remainderTimeInt);
        dest.writeString(title);
        dest.writeInt(status);
    }

    public LuckMoneyPacketInfoV2() {
    }

    /**
     * Reads the five parcelled fields in write order. Every other field keeps its default: null, 0
     * or false.
     */
    protected LuckMoneyPacketInfoV2(Parcel in) {
        delayTime = in.readLong();
        remainderTime = in.readString();
        remainderTimeInt = in.readLong();
        title = in.readString();
        status = in.readInt();
    }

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

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38979")) {
            return (String) change.ipc$dispatch("38979", new Object[]{this});
        }
        // The label drops V2, and only the five parcelled fields are printed.
        return "LuckMoneyPacketInfo{" +
                "delayTime=" + delayTime +
                ", remainderTime='" + remainderTime + '\'' +
                ", remainderTimeInt=" + remainderTimeInt +
                ", title='" + title + '\'' +
                ", status=" + status +
                '}';
    }
}
