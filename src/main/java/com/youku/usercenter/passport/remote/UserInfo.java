/*
 * Carries the signed-in account's strings across a Parcel, written by writeToParcel and read back
 * by the Parcel constructor through CREATOR. The nine strings go in one fixed order that both
 * methods must keep, and null strings pass through as null.
 */
package com.youku.usercenter.passport.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in account as the passport service hands it to the app.
 */
public class UserInfo implements Parcelable {
    public String mUserName;
    public String mUid;
    public String mYoukuUid;
    public String mYid;
    public String mNickName;
    public String mEmail;
    public String mRegion;
    public String mMobile;
    public String mAvatarUrl;

    public UserInfo() {
    }

    /**
     * All nine values are strings, so swapping two reads would silently swap their values. The
     * order must match writeToParcel line for line.
     */
    protected UserInfo(Parcel in) {
        mUserName = in.readString();
        mUid = in.readString();
        mYoukuUid = in.readString();
        mYid = in.readString();
        mNickName = in.readString();
        mEmail = in.readString();
        mRegion = in.readString();
        mMobile = in.readString();
        mAvatarUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserName);
        dest.writeString(mUid);
        dest.writeString(mYoukuUid);
        dest.writeString(mYid);
        dest.writeString(mNickName);
        dest.writeString(mEmail);
        dest.writeString(mRegion);
        dest.writeString(mMobile);
        dest.writeString(mAvatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild a UserInfo on the receiving side.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
