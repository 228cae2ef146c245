/*
 * Parcelable.Creator for BeanHttpResponse: createFromParcel builds an empty instance and has
 * readFromParcel fill it from the parcel, and newArray gives a null-filled array of the requested
 * size.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BeanHttpResponse from a parcel, for its CREATOR.
 */
class BeanHttpResponseCreator implements Parcelable.Creator<BeanHttpResponse> {

    @Override
    public BeanHttpResponse createFromParcel(Parcel source) {
        BeanHttpResponse value = new BeanHttpResponse();
        value.readFromParcel(source);
        return value;
    }

    @Override
    public BeanHttpResponse[] newArray(int size) {
        return new BeanHttpResponse[size];
    }
}
