/*
 * Parcelable record of one download: the source URL, a uuid, the directory and full path, a name,
 * the total and current sizes, and a time string. Every string starts empty and both sizes start
 * at 0. writeToParcel writes the fields in the order they are declared, and CREATOR must read them
 * back in that same order. No field is checked for consistency; for example, curSize is never
 * compared with size.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanDownloadInfo implements Parcelable {

    public static final Parcelable.Creator<BeanDownloadInfo> CREATOR = new BeanDownloadInfoCreator();


    String url;
    String uuid;
    String dirPath;
    String fullPath;
    String name;
    /**
     * Both sizes are ints, so a value above Integer.MAX_VALUE (2147483647) cannot be stored.
     */
    int size;
    int curSize;
    String time;

    public BeanDownloadInfo() {
        url = "";
        uuid = "";
        dirPath = "";
        fullPath = "";
        name = "";
        size = 0;
        curSize = 0;
        time = "";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurSize() {
        return curSize;
    }

    public void setCurSize(int curSize) {
        this.curSize = curSize;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: five strings, then the two ints, then the time
        // string.
        dest.writeString(url);
        dest.writeString(uuid);
        dest.writeString(dirPath);
        dest.writeString(fullPath);
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeInt(curSize);
        dest.writeString(time);
    }

    public void readFromParcel(Parcel source) {

    }


}
