package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TreasureBoxBean implements Parcelable {
    public long batteId; //对战id
    public long yid; //第一个宝箱所属房间房主yid
    public int t; //宝箱类型
    public long roomId; //房间id
    public String boxName; //宝箱名
    /**
     * Sent as a typed list; a null list stays null after unparcelling rather than becoming empty.
     */
    public ArrayList<AwardInfo> rewards;

    public TreasureBoxBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.batteId);
        dest.writeLong(this.yid);
        dest.writeInt(this.t);
        dest.writeLong(this.roomId);
        dest.writeString(this.boxName);
        dest.writeTypedList(this.rewards);
    }

    /**
     * Field order must match writeToParcel: long, long, int, long, string, then the reward list;
     * the list is read last because it is written last.
     */
    protected TreasureBoxBean(Parcel in) {
        this.batteId = in.readLong();
        this.yid = in.readLong();
        this.t = in.readInt();
        this.roomId = in.readLong();
        this.boxName = in.readString();
        this.rewards = in.createTypedArrayList(AwardInfo.CREATOR);
    }

    public static final Creator<TreasureBoxBean> CREATOR = new Creator<TreasureBoxBean>() {
        @Override
        public TreasureBoxBean createFromParcel(Parcel in) {
            return new TreasureBoxBean(in);
        }

        @Override
        public TreasureBoxBean[] newArray(int size) {
            return new TreasureBoxBean[size];
        }
    };

    /**
     * One reward inside a box: name, prize id, quantity and icon URL, parcelled as string, long,
     * long, string.
     */
    public static class AwardInfo implements Parcelable {
        public String awardName; //奖励名称
        public long id; //奖品id
        public long num; //奖品数量
        public String icon; //奖品图片url

        public AwardInfo() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.awardName);
            dest.writeLong(this.id);
            dest.writeLong(this.num);
            dest.writeString(this.icon);
        }

        /**
         * Mirrors the write order in writeToParcel; a mismatch here corrupts this reward and every
         * reward after it in the list.
         */
        protected AwardInfo(Parcel in) {
            this.awardName = in.readString();
            this.id = in.readLong();
            this.num = in.readLong();
            this.icon = in.readString();
        }

        public static final Creator<AwardInfo> CREATOR = new Creator<AwardInfo>() {
            @Override
            public AwardInfo createFromParcel(Parcel in) {
                return new AwardInfo(in);
            }

            @Override
            public AwardInfo[] newArray(int size) {
                return new AwardInfo[size];
            }
        };
    }
}
