/*
 * Holds four nullable strings that identify a video and lets the object travel as an Android
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor must keep the
 * same field order (videoId, title, showId, playlistId), because a Parcel is read back by position
 * and not by name.
 */
package com.youku.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class YoukuVideo implements Parcelable, Serializable {
    
    public String videoId = null;
    public String title = null;
    public String showId = null;
    public String playlistId = null;
    
    public YoukuVideo() {}
    
    public YoukuVideo(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }
    
    /**
     * Sets all four fields back to null, which is the same state the no-argument constructor
     * leaves.
     */
    public void clear() {
        videoId = null;
        title = null;
        showId = null;
        playlistId = null;
    }
    
    public static final Parcelable.Creator<YoukuVideo> CREATOR = new Parcelable.Creator<YoukuVideo>() {
        public YoukuVideo createFromParcel(Parcel in) {
            return new YoukuVideo(in);
        }

        public YoukuVideo[] newArray(int size) {
            return new YoukuVideo[size];
        }
    };

    
    protected YoukuVideo(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        showId = in.readString();
        playlistId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(showId);
        dest.writeString(playlistId);
    }

}
