/*
 * Backs IOSendEvent.CREATOR: each event taken from a parcel is a new base IOSendEvent that is
 * handed to its readFromParcel.
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a IOSendEvent from a parcel, for its CREATOR.
 */
class IOSendEventCreator implements Parcelable.Creator<IOSendEvent> {

    @Override
    public IOSendEvent createFromParcel(Parcel source) {
        IOSendEvent value = new IOSendEvent();
        value.readFromParcel(source);
        return value;
    }

    @Override
    public IOSendEvent[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new IOSendEvent[size];
    }
}
