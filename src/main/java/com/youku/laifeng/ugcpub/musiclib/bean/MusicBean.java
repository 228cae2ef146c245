/*
 * Holds one music track and lets it travel between Android components through a Parcel. Equality
 * and the hash code depend only on id, so two beans for the same track match in lists and sets
 * even when their other fields differ. Only the fields from id through isPlaying go into the
 * Parcel. The others (state, isLocal, timestamp, singer, trackLength, isDownLoaded, progress,
 * collected) come back from unparceling with their initial values.
 */
package com.youku.laifeng.ugcpub.musiclib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicBean implements Parcelable {
    public long id;
    public String image = "";
    public String name = "";
    public String artist = "";
    public long duration;
    public String url = "";
    public String icon = "";
    public long categoryId;
    public boolean isSelected = false;
    public boolean isPlaying = false;
    public int state = 103;
    public int type;
    public long fileSize;
    public boolean isLocal;
    public long timestamp;
    /** Fields of the music list and of the downloaded-music table: singer, length in ms, 1 when the file is downloaded, download progress. */
    public String singer = "";
    public long trackLength;
    public int isDownLoaded;
    public long progress;
    /** True when the user has added the music to his own list. */
    public boolean collected;

    public MusicBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field here without the same change there shifts every later read.
     */
    protected MusicBean(Parcel in) {
        id = in.readLong();
        image = in.readString();
        name = in.readString();
        artist = in.readString();
        duration = in.readLong();
        url = in.readString();
        icon = in.readString();
        categoryId = in.readLong();
        type = in.readInt();
        fileSize = in.readLong();
        // The booleans travel as single bytes: any non-zero byte reads as true, and writeToParcel
        // writes 1 or 0.
        isSelected = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
    }

    /**
     * 两个MusicBean对象的id相同就判定为相等
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MusicBean) {
            MusicBean vo = (MusicBean) obj;
            // Only the id is compared, so a bean with id 5 and a different name still equals
            // another bean with id 5.
            return vo.id == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Only id takes part, matching equals.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor, so both must change
        // together.
        dest.writeLong(id);
        dest.writeString(image);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeLong(duration);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeLong(categoryId);
        dest.writeInt(type);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }
}
