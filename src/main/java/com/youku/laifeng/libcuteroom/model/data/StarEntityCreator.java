/*
 * Parcelable.Creator for StarsRank.StarEntity: createFromParcel hands the parcel to the entity's
 * parcel constructor, which reads the fields, and newArray gives a null-filled array.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a StarsRank.StarEntity from a parcel, for its CREATOR.
 */
class StarEntityCreator implements Parcelable.Creator<StarsRank.StarEntity> {

    @Override
    public StarsRank.StarEntity createFromParcel(Parcel source) {
        return new StarsRank.StarEntity(source);
    }

    @Override
    public StarsRank.StarEntity[] newArray(int size) {
        return new StarsRank.StarEntity[size];
    }
}
