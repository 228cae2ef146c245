/*
 * Wraps the url of one cover image of a skill video so that a Video can write its covers into a
 * Parcel as a typed list.
 */
package com.youku.laifeng.facetime.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cover image of a skill video.
 */
public class VideoCover implements Parcelable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoCover() {
    }

    /**
     * Reads back the single string that writeToParcel writes.
     */
    protected VideoCover(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoCover> CREATOR = new Creator<VideoCover>() {
        @Override
        public VideoCover createFromParcel(Parcel in) {
            return new VideoCover(in);
        }

        @Override
        public VideoCover[] newArray(int size) {
            return new VideoCover[size];
        }
    };
}
