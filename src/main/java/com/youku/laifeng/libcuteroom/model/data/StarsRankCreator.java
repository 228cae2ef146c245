package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a StarsRank from a parcel, for its CREATOR.
 */
class StarsRankCreator implements Parcelable.Creator<StarsRank> {

    @Override
    public StarsRank createFromParcel(Parcel source) {
        return new StarsRank(source);
    }

    @Override
    public StarsRank[] newArray(int size) {
        return new StarsRank[size];
    }
}
