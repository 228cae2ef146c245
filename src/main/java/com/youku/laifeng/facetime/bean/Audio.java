/*
 * Carries the url and length of a skill's voice introduction, both kept as strings, and lets them
 * travel inside a Parcel between Android components.
 */
package com.youku.laifeng.facetime.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The voice introduction of a skill: its url and its length in seconds.
 */
public class Audio implements Parcelable {
    private String audioUrl;
    private String audioLength;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public Audio() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, url then length; changing one side
     * without the other would put the url into the length.
     */
    protected Audio(Parcel in) {
        audioUrl = in.readString();
        audioLength = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioUrl);
        dest.writeString(audioLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild an Audio from a Parcel and to make typed arrays of it.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
