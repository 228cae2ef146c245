/*
 * Holds one live room entry (online count, stream link, notice text, id, name, theme and type) and
 * passes it between Android components as a Parcelable. Values come in through the setters,
 * writeToParcel flattens them, and CREATOR rebuilds the object through the protected Parcel
 * constructor, which must read the fields in exactly the order they were written.
 */
package com.youku.crazytogether.app.modules.pub_world.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemLive implements Parcelable {

    private int onlineNum; // 在线人数
    private String link; // 免费直播高清直播地址
    private String bcl; // 房间公告
    private int roomId; // 房间ID
    private String roomName; // 房间名字
    private String roomTheme;
    private int roomType; // 房间类型

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getLink() {
        return link;
    }

    public String getRoomTheme() {
        return roomTheme;
    }

    public void setRoomTheme(String roomTheme) {
        this.roomTheme = roomTheme;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBcl() {
        return bcl;
    }

    public void setBcl(String bcl) {
        this.bcl = bcl;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bcl);
        dest.writeInt(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.roomTheme);
        dest.writeInt(this.roomType);
        dest.writeString(this.link);
        dest.writeInt(this.onlineNum);
    }

    public ItemLive() {
    }

    /**
     * Values are read back by position only, so any mismatch with writeToParcel would put every
     * later value into the wrong field.
     */
    protected ItemLive(Parcel in) {
        this.bcl = in.readString();
        this.roomId = in.readInt();
        this.roomName = in.readString();
        this.roomTheme = in.readString();
        this.roomType = in.readInt();
        this.link = in.readString();
        this.onlineNum = in.readInt();
    }

    public static final Creator<ItemLive> CREATOR = new Creator<ItemLive>() {
        @Override
        public ItemLive createFromParcel(Parcel source) {
            return new ItemLive(source);
        }

        @Override
        public ItemLive[] newArray(int size) {
            return new ItemLive[size];
        }
    };
}
