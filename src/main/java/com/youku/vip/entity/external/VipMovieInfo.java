/*
 * Carries one VIP title's id, show name, episode count and cover URL through an Android Parcel.
 * writeToParcel and the protected Parcel constructor are a matched pair, and CREATOR hands each
 * incoming parcel to that constructor.
 */
package com.youku.vip.entity.external;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * vip影片信息
 */

public class VipMovieInfo implements Parcelable {

    /**
     * Because the field's declared type is Creator, the two helper methods can be reached only
     * through createFromParcel and newArray.
     */
    public static final Creator<VipMovieInfo> CREATOR = new Creator<VipMovieInfo>() {
        public VipMovieInfo readFromParcel(Parcel parcel) {
            return new VipMovieInfo(parcel);
        }

        public VipMovieInfo[] newMovieInfoArray(int size) {
            return new VipMovieInfo[size];
        }

        @Override
        public VipMovieInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public VipMovieInfo[] newArray(int size) {
            return newMovieInfoArray(size);
        }
    };
    private String movieId;
    private String showname;
    private int episodeCount;
    private String coverUrl;

    public VipMovieInfo() {
    }

    public int describeContents() {

        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {

        // showname goes first and movieId second, unlike the field order; the constructor reads in
        // this exact sequence, so any change must be made on both sides.
        parcel.writeString(this.showname);
        parcel.writeString(this.movieId);
        parcel.writeInt(this.episodeCount);
        parcel.writeString(this.coverUrl);
    }

    protected VipMovieInfo(Parcel parcel) {

        this.showname = parcel.readString();
        this.movieId = parcel.readString();
        this.episodeCount = parcel.readInt();
        this.coverUrl = parcel.readString();
    }
}
