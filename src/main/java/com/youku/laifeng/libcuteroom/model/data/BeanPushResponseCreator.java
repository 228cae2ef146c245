/*
 * Parcelable.Creator for BeanPushResponse: createFromParcel builds an empty instance and has
 * readFromParcel fill it from the parcel, and newArray gives a null-filled array of the requested
 * size.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BeanPushResponse from a parcel, for its CREATOR.
 */
class BeanPushResponseCreator implements Parcelable.Creator<BeanPushResponse> {

    @Override
    public BeanPushResponse createFromParcel(Parcel source) {
        BeanPushResponse value = new BeanPushResponse();
        value.readFromParcel(source);
        return value;
    }

    @Override
    public BeanPushResponse[] newArray(int size) {
        return new BeanPushResponse[size];
    }
}
