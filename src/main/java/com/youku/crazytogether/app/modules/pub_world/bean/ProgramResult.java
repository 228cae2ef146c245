/*
 * Describes a set of replay programs (id, name, timestamp, hasNext flag and item list) that can
 * grow with further pages through addprogramList. It travels between components as a Parcelable.
 * Serialization writes and reads the fields in one shared order, and CREATOR builds instances from
 * a Parcel.
 */
package com.youku.crazytogether.app.modules.pub_world.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProgramResult implements Parcelable {

    private long timestamp;
    private boolean hasNext;
    private int sId; // 回放的ID
    private String sName; // 名称
    private List<ItemProgram> programList;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getSId() {
        return sId;
    }

    public void setSId(int sId) {
        this.sId = sId;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public List<ItemProgram> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ItemProgram> programList) {
        this.programList = programList;
    }

    /**
     * Appends addList to the current list in place, so programList must already be non-null. On an
     * instance from the no-argument constructor without setProgramList, or with a null addList,
     * this throws NullPointerException.
     */
    public void addprogramList(List<ItemProgram> addList) {
        this.programList.addAll(addList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeInt(this.sId);
        dest.writeString(this.sName);
        dest.writeList(this.programList);
    }

    public ProgramResult() {
    }

    protected ProgramResult(Parcel in) {
        this.timestamp = in.readLong();
        this.hasNext = in.readByte() != 0;
        this.sId = in.readInt();
        this.sName = in.readString();
        // The list is always created here before readList fills it, so an unparcelled instance can
        // accept addprogramList at once.
        this.programList = new ArrayList<ItemProgram>();
        in.readList(this.programList, ItemProgram.class.getClassLoader());
    }

    public static final Creator<ProgramResult> CREATOR = new Creator<ProgramResult>() {
        @Override
        public ProgramResult createFromParcel(Parcel source) {
            return new ProgramResult(source);
        }

        @Override
        public ProgramResult[] newArray(int size) {
            return new ProgramResult[size];
        }
    };
}
