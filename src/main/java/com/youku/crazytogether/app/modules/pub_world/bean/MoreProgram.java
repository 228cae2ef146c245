/*
 * Carries one page of program items with paging data (timestamp, hasNext, pageNo, freshNo,
 * anchorNo) plus a type, template and description, and passes it between components as a
 * Parcelable. writeToParcel and the protected Parcel constructor share one fixed field order.
 * CREATOR links the two so Android can rebuild the object from a Parcel.
 */
package com.youku.crazytogether.app.modules.pub_world.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MoreProgram implements Parcelable {

    private long timestamp;
    private int type;
    private int template;
    private String desc;
    private boolean hasNext;
    private int pageNo;
    private int freshNo;
    private int anchorNo;
    private List<ItemProgram> items;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getFreshNo() {
        return freshNo;
    }

    public void setFreshNo(int freshNo) {
        this.freshNo = freshNo;
    }

    /**
     * The accessor pair is spelled getAnchroNo/setAnchroNo, but it reads and writes the anchorNo
     * field.
     */
    public int getAnchroNo() {
        return anchorNo;
    }

    public void setAnchroNo(int anchorNo) {
        this.anchorNo = anchorNo;
    }

    public List<ItemProgram> getItems() {
        return items;
    }

    public void setItems(List<ItemProgram> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeInt(this.type);
        dest.writeInt(this.template);
        dest.writeString(this.desc);
        // hasNext is written as byte 1 or 0, and the constructor maps any non-zero byte back to
        // true.
        dest.writeByte(hasNext ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.freshNo);
        dest.writeInt(this.anchorNo);
        dest.writeList(this.items);
    }

    public MoreProgram() {
    }

    protected MoreProgram(Parcel in) {
        this.timestamp = in.readLong();
        this.type = in.readInt();
        this.template = in.readInt();
        this.desc = in.readString();
        this.hasNext = in.readByte() != 0;
        this.pageNo = in.readInt();
        this.freshNo = in.readInt();
        this.anchorNo = in.readInt();
        // A fresh ArrayList is always created before readList fills it, so items is never null
        // after unparcelling; a list written as null comes back empty.
        this.items = new ArrayList<ItemProgram>();
        // ItemProgram's class loader is passed so that entries of that class can be resolved when
        // the list is rebuilt.
        in.readList(this.items, ItemProgram.class.getClassLoader());
    }

    public static final Parcelable.Creator<MoreProgram> CREATOR = new Parcelable.Creator<MoreProgram>() {
        public MoreProgram createFromParcel(Parcel source) {
            return new MoreProgram(source);
        }

        public MoreProgram[] newArray(int size) {
            return new MoreProgram[size];
        }
    };
}
