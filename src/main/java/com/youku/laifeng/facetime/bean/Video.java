/*
 * Carries a skill video's url and its list of cover images and can be sent in a Parcel, with each
 * VideoCover written by its own Parcelable code.
 */
package com.youku.laifeng.facetime.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The video of a skill: its url and cover images.
 */
public class Video implements Parcelable {
    private String videoUrl;
    private ArrayList<VideoCover> videoCover;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ArrayList<VideoCover> getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(ArrayList<VideoCover> videoCover) {
        this.videoCover = videoCover;
    }

    public Video() {
    }

    protected Video(Parcel in) {
        videoUrl = in.readString();
        // Rebuilds the list with VideoCover.CREATOR, matching the writeTypedList call; a null list
        // is written as a count of -1 and comes back as null, not as an empty list.
        videoCover = in.createTypedArrayList(VideoCover.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeTypedList(videoCover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
