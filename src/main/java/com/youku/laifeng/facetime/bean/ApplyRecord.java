/*
 * Holds the optional video and audio parts of an application and carries them between Android
 * components as a Parcelable. The parcel constructor reads the two parts back in the same order
 * that writeToParcel writes them.
 */
package com.youku.laifeng.facetime.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyRecord implements Parcelable {

    private Video video;
    private Audio audio;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Video is written before audio, and the parcel constructor depends on that order;
        // swapping one side alone would hand each field the other's data.
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.audio, flags);
    }

    public ApplyRecord() {
    }

    protected ApplyRecord(Parcel in) {
        // Each part is rebuilt with its own class's loader, and either one may come back null if
        // null was written.
        this.video = in.readParcelable(Video.class.getClassLoader());
        this.audio = in.readParcelable(Audio.class.getClassLoader());
    }

    public static final Parcelable.Creator<ApplyRecord> CREATOR = new Parcelable.Creator<ApplyRecord>() {
        @Override
        public ApplyRecord createFromParcel(Parcel source) {
            return new ApplyRecord(source);
        }

        @Override
        public ApplyRecord[] newArray(int size) {
            return new ApplyRecord[size];
        }
    };
}
