/*
 * Parcelable.Creator for BeanBitmap: createFromParcel makes an empty BeanBitmap and lets its
 * readFromParcel fill it, and newArray returns an array of nulls of the requested size.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BeanBitmap from a parcel, for its CREATOR.
 */
class BeanBitmapCreator implements Parcelable.Creator<BeanBitmap> {

    @Override
    public BeanBitmap createFromParcel(Parcel source) {
        BeanBitmap value = new BeanBitmap();
        value.readFromParcel(source);
        return value;
    }

    @Override
    public BeanBitmap[] newArray(int size) {
        return new BeanBitmap[size];
    }
}
