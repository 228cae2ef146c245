/*
 * Builds an empty OprToken and lets it fill its own fields from the parcel. newArray returns an
 * array of the given size holding only nulls.
 */
package com.youku.laifeng.messagedemon.action;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a OprToken from a parcel, for its CREATOR.
 */
class OprTokenCreator implements Parcelable.Creator<OprToken> {

    @Override
    public OprToken createFromParcel(Parcel source) {
        OprToken value = new OprToken();
        value.readFromParcel(source);
        return value;
    }

    @Override
    public OprToken[] newArray(int size) {
        return new OprToken[size];
    }
}
