/*
 * A Parcelable record of one subtitle track, made of a name, a language and a download URL. It is
 * written to a Parcel as three strings, and CREATOR rebuilds it from them.
 */
package com.youku.service.download;

import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {

    public String name;
    public String lang;
    public String downloadUrl;

    public SubtitleInfo(String name, String lang, String url) {
        this.name = name;
        this.lang = lang;
        this.downloadUrl = url;
    }

    public static final Creator<SubtitleInfo> CREATOR = new Creator<SubtitleInfo>() {
        public SubtitleInfo createSubtitle(Parcel in) {
            // Java evaluates arguments left to right, so the three reads map to name, lang and url
            // in the order writeToParcel writes them.
            return new SubtitleInfo(in.readString(), in.readString(), in.readString());
        }

        public SubtitleInfo[] newSubtitleArray(int size) {
            return new SubtitleInfo[size];
        }

        @Override
        public SubtitleInfo createFromParcel(Parcel source) {
            return createSubtitle(source);
        }

        @Override
        public SubtitleInfo[] newArray(int size) {
            return newSubtitleArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(lang);
        dest.writeString(downloadUrl);
    }
}
