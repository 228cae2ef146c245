/*
 * Parcelable packet info in which only five fields cross a parcel: delayTime, remainderTime,
 * remainderTimeInt, title and status. beenRobSuccesed, id and roomid are never written, so an
 * instance read back has false, 0 and null for them.
 */
package com.youku.laifeng.liblivehouse.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckMoneyPacketInfo implements Parcelable {

    public static final int status_deley_time = 0;// 延迟抢
    public int delayTime;
    public String remainderTime;
    public int remainderTimeInt;
    public String title;
    public int status;// 红包状态 (服务器解析)
    public boolean beenRobSuccesed = false;
    public long id;
    public String roomid;

    public LuckMoneyPacketInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * field.
     */
    protected LuckMoneyPacketInfo(Parcel in) {
        delayTime = in.readInt();
        remainderTime = in.readString();
        remainderTimeInt = in.readInt();
        title = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(delayTime);
        dest.writeString(remainderTime);
        dest.writeInt(remainderTimeInt);
        dest.writeString(title);
        dest.writeInt(status);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<LuckMoneyPacketInfo> CREATOR = new LuckMoneyPacketInfoCreator();

    @Override
    public String toString() {
        // Prints the same five fields that cross the parcel, not id, roomid or beenRobSuccesed.
        return "LuckMoneyPacketInfo{delayTime=" + delayTime
                + ", remainderTime='" + remainderTime + "', remainderTimeInt="
                + remainderTimeInt + ", title='" + title + "', status=" + status
                + "}";
    }
}
