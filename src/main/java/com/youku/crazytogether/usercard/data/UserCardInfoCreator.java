/*
 * Rebuilds a UserCardInfo from a parcel by reading each field in the order writeToParcel writes
 * them. Nested objects are restored through their own creators: the cost and active details as
 * parcelables, and the top fans as a typed array. Any change to the field list must be mirrored
 * exactly in the writer.
 */
package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a UserCardInfo from a parcel, for its CREATOR, in the order writeToParcel writes.
 */
class UserCardInfoCreator implements Parcelable.Creator<UserCardInfo> {

    @Override
    public UserCardInfo createFromParcel(Parcel source) {
        UserCardInfo value = new UserCardInfo();
        value.nickName = source.readString();
        value.uid = source.readLong();
        value.birthday = source.readLong();
        value.city = source.readString();
        value.gender = source.readInt();
        value.faceUrl = source.readString();
        value.anchorResume = source.readString();
        value.coin = source.readLong();
        value.attentioned = source.readInt();
        value.patronSaintEndTime = source.readLong();
        value.ld = source.readInt();
        value.lh = source.readInt();
        value.userRole = source.readInt();
        value.activeLevel = source.readInt();
        value.consumerLevel = source.readInt();
        value.starNum = source.readLong();
        value.attentionedNum = source.readLong();
        value.isShowing = source.readInt();
        value.roomUri = source.readString();
        // The medal count is read first to size the array; readIntArray then throws if the length
        // stored in the parcel differs, so the writer must write the count and then the array.
        value.medal = new int[source.readInt()];
        source.readIntArray(value.medal);
        value.sysCurTime = source.readLong();
        value.anchorLevel = source.readInt();
        value.userLevel = source.readInt();
        // Booleans travel as ints: exactly 1 reads as true and any other value as false.
        value.localAnchor = source.readInt() == 1;
        value.showCommunity = source.readInt() == 1;
        value.roles = source.readInt();
        value.rights = source.readInt();
        // The class loader is needed so the parcel can find each nested type's CREATOR; a null
        // written for either detail reads back as null.
        value.consumerDetail = source.readParcelable(RoomCostInfo.class.getClassLoader());
        value.activeDetail = source.readParcelable(RoomActiveInfo.class.getClassLoader());
        // createTypedArray uses FansInfo.CREATOR for each element and returns null when a negative
        // length, meaning a null array, was written.
        value.topFans = source.createTypedArray(FansInfo.CREATOR);
        return value;
    }

    @Override
    public UserCardInfo[] newArray(int size) {
        return new UserCardInfo[size];
    }
}
