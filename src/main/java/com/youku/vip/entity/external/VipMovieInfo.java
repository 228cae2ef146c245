package com.youku.vip.entity.external;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * vip影片信息
 */

public class VipMovieInfo implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<VipMovieInfo> CREATOR = new Creator<VipMovieInfo>() {
        public VipMovieInfo readFromParcel(Parcel paramParcel) {
            return new VipMovieInfo(paramParcel);
        }

        public VipMovieInfo[] newMovieInfoArray(int paramInt) {
            return new VipMovieInfo[paramInt];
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

    /**
     * The Parcel order is showname, movieId, episodeCount, coverUrl, which is not declaration
     * order. The Parcel constructor must read the same sequence, or every later field shifts.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {

        paramParcel.writeString(this.showname);
        paramParcel.writeString(this.movieId);
        paramParcel.writeInt(this.episodeCount);
        paramParcel.writeString(this.coverUrl);
    }

    /**
     * Keep in step with writeToParcel, read for write.
     */
    protected VipMovieInfo(Parcel paramParcel) {

        this.showname = paramParcel.readString();
        this.movieId = paramParcel.readString();
        this.episodeCount = paramParcel.readInt();
        this.coverUrl = paramParcel.readString();
    }
}
