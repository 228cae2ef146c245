/*
 * Carries a URL, an identifier, a directory and full path, a name, two int sizes and a time string
 * as a mutable bean that can be passed through an Android Parcel or through Java serialization.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds a new instance by
 * reading them back in that same order.
 */
package com.youku.laifeng.lib.gift.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BeanDownloadInfo implements Parcelable, Serializable {
    /**
     * String fields start as empty strings rather than null, so a fresh instance returns no null
     * from its getters until a setter is given null.
     */
    private String mUrl = "";
    private String UUID = "";
    private String mDirPath = "";
    private String mFullPath = "";
    private String mName = "";
    private int mSize = 0;
    private int mCurSize = 0;
    private String mTime = "";

    public BeanDownloadInfo() {
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }


    public String getDirPath() {
        return mDirPath;
    }

    public void setDirPath(String dirPath) {
        mDirPath = dirPath;
    }

    public String getFullPath() {
        return mFullPath;
    }

    public void setFullPath(String fullPath) {
        mFullPath = fullPath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public int getCurSize() {
        return mCurSize;
    }

    public void setCurSize(int curSize) {
        mCurSize = curSize;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getTime() {
        return mTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: createFromParcel reads the same eight values in
        // the same order, so adding, removing or reordering a field must be mirrored there, or
        // every later field will be read from the wrong position.
        dest.writeString(mUrl);
        dest.writeString(UUID);
        dest.writeString(mDirPath);
        dest.writeString(mFullPath);
        dest.writeString(mName);
        dest.writeInt(mSize);
        dest.writeInt(mCurSize);
        dest.writeString(mTime);
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling, so it must stay public,
     * static and final under that name.
     */
    public static final Parcelable.Creator<BeanDownloadInfo> CREATOR = new Parcelable.Creator<BeanDownloadInfo>() {

        @Override
        public BeanDownloadInfo createFromParcel(Parcel source) {
            BeanDownloadInfo info = new BeanDownloadInfo();
            info.mUrl = source.readString();
            info.UUID = source.readString();
            info.mDirPath = source.readString();
            info.mFullPath = source.readString();
            info.mName = source.readString();
            info.mSize = source.readInt();
            info.mCurSize = source.readInt();
            info.mTime = source.readString();

            return info;
        }

        @Override
        public BeanDownloadInfo[] newArray(int size) {
            return new BeanDownloadInfo[size];
        }
    };

}
