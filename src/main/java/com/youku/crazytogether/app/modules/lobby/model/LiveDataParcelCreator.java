/*
 * Turns a Parcel back into UserAttentionLiveData, or makes typed arrays for it, as Android's
 * Parcelable.Creator contract requires.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserAttentionLiveData from a Parcel.
 */
public class LiveDataParcelCreator implements Parcelable.Creator<UserAttentionLiveData> {

    @Override
    public UserAttentionLiveData createFromParcel(Parcel in) {
        // All field reading is left to UserAttentionLiveData's Parcel constructor.
        return new UserAttentionLiveData(in);
    }

    @Override
    public UserAttentionLiveData[] newArray(int size) {
        return new UserAttentionLiveData[size];
    }
}
