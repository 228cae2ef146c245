package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a FansInfo from a parcel, for its CREATOR, in the order writeToParcel writes.
 */
class FansInfoCreator implements Parcelable.Creator<FansInfo> {

    @Override
    public FansInfo createFromParcel(Parcel source) {
        FansInfo value = new FansInfo();
        value.nickName = source.readString();
        value.faceUrl = source.readString();
        value.userLevel = source.readInt();
        value.coins = source.readLong();
        value.indexUrl = source.readString();
        return value;
    }

    @Override
    public FansInfo[] newArray(int size) {
        return new FansInfo[size];
    }
}
