/*
 * Reads a RoomActiveInfo back field by field from a parcel. Each read must match the type and
 * position of the corresponding write in writeToParcel: an int, two strings, then eight longs.
 */
package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RoomActiveInfo from a parcel, for its CREATOR, in the order writeToParcel writes.
 */
class RoomActiveInfoCreator implements Parcelable.Creator<RoomActiveInfo> {

    @Override
    public RoomActiveInfo createFromParcel(Parcel source) {
        RoomActiveInfo value = new RoomActiveInfo();
        // Parcel data carries no field names, so adding, removing or reordering a field here and
        // not in writeToParcel shifts every later read.
        value.isF = source.readInt();
        value.ln = source.readString();
        value.sn = source.readString();
        value.ee = source.readLong();
        value.ul = source.readLong();
        value.ns = source.readLong();
        value.ue = source.readLong();
        value.rk = source.readLong();
        value.us = source.readLong();
        value.se = source.readLong();
        value.mi = source.readLong();
        return value;
    }

    @Override
    public RoomActiveInfo[] newArray(int size) {
        return new RoomActiveInfo[size];
    }
}
