package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RoomTypeBean implements Parcelable {
    public ArrayList<RankBean> roomA;
    public ArrayList<RankBean> roomB;

    public RoomTypeBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.roomA);
        dest.writeTypedList(this.roomB);
    }

    /**
     * roomA is read before roomB to mirror the write order; a null list written by writeTypedList
     * comes back as null here, not as an empty list.
     */
    protected RoomTypeBean(Parcel in) {
        this.roomA = in.createTypedArrayList(RankBean.CREATOR);
        this.roomB = in.createTypedArrayList(RankBean.CREATOR);
    }

    public static final Creator<RoomTypeBean> CREATOR = new Creator<RoomTypeBean>() {
        @Override
        public RoomTypeBean createFromParcel(Parcel in) {
            return new RoomTypeBean(in);
        }

        @Override
        public RoomTypeBean[] newArray(int size) {
            return new RoomTypeBean[size];
        }
    };
}
