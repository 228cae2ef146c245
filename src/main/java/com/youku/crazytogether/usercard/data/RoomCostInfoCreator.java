/*
 * Reads a RoomCostInfo back from a parcel: one string followed by six longs, in the order and
 * types that writeToParcel must use.
 */
package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RoomCostInfo from a parcel, for its CREATOR, in the order writeToParcel writes.
 */
class RoomCostInfoCreator implements Parcelable.Creator<RoomCostInfo> {

    @Override
    public RoomCostInfo createFromParcel(Parcel source) {
        RoomCostInfo value = new RoomCostInfo();
        // Field order is the only link to the writer; any change must be made on both sides at
        // once.
        value.ln = source.readString();
        value.ee = source.readLong();
        value.ul = source.readLong();
        value.ue = source.readLong();
        value.rk = source.readLong();
        value.se = source.readLong();
        value.mi = source.readLong();
        return value;
    }

    @Override
    public RoomCostInfo[] newArray(int size) {
        return new RoomCostInfo[size];
    }
}
