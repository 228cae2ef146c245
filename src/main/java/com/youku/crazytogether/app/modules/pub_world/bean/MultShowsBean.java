/*
 * Bundles the data for one shows entry into a Parcelable: a type code, a single notice, program or
 * live item, a notice list, a header name, a page number and a ProgramResult. writeToParcel emits
 * the fields in a fixed order, and the protected Parcel constructor reads them back in the same
 * order, with CREATOR linking the two. Nested objects go through their own Parcelable
 * implementations.
 */
package com.youku.crazytogether.app.modules.pub_world.bean;

import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MultShowsBean implements Parcelable {

    private int pageNo; // 页号

    private ArrayList<ItemNotice> notices;

    private int showsType; // 节目类型

    private ItemNotice notice; // 预告

    private ItemProgram program; // 回看

    private ItemLive live; // 直播

    private String headerName; // 头的名字

    private ProgramResult programResult;

    public ProgramResult getProgramResult() {
        return programResult;
    }

    public void setProgramResult(ProgramResult programResult) {
        this.programResult = programResult;
    }

    public ArrayList<ItemNotice> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<ItemNotice> notices) {
        this.notices = notices;
    }

    public int getShowsType() {
        return showsType;
    }

    public void setShowsType(int showsType) {
        this.showsType = showsType;
    }

    public ItemNotice getNotice() {
        return notice;
    }

    public void setNotice(ItemNotice notice) {
        this.notice = notice;
    }

    public ItemProgram getProgram() {
        return program;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setProgram(ItemProgram program) {
        this.program = program;
    }

    public ItemLive getLive() {
        return live;
    }

    public void setLive(ItemLive live) {
        this.live = live;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.showsType);
        // writeParcelable also records the class name, so each nested value may be null and is
        // read back as null.
        dest.writeParcelable(this.notice, flags);
        dest.writeParcelable(this.program, flags);
        dest.writeParcelable(this.live, flags);
        dest.writeString(this.headerName);
        dest.writeInt(this.pageNo);
        // writeTypedList writes only the item data, without class names, so the reader must supply
        // ItemNotice.CREATOR; a null list is written as a length of -1.
        dest.writeTypedList(notices);
        dest.writeParcelable(this.programResult, flags);
    }

    public MultShowsBean() {
    }

    protected MultShowsBean(Parcel in) {
        this.showsType = in.readInt();
        // Each readParcelable gets the loader of the expected class. The order must stay notice,
        // program, live, then headerName, pageNo, notices and programResult to match
        // writeToParcel.
        this.notice = in.readParcelable(ItemNotice.class.getClassLoader());
        this.program = in.readParcelable(ItemProgram.class.getClassLoader());
        this.live = in.readParcelable(ItemLive.class.getClassLoader());
        this.headerName = in.readString();
        this.pageNo = in.readInt();
        // createTypedArrayList returns null when the written length was -1, so a null notices list
        // survives the round trip as null.
        this.notices = in.createTypedArrayList(ItemNotice.CREATOR);
        this.programResult = in.readParcelable(ProgramResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<MultShowsBean> CREATOR = new Parcelable.Creator<MultShowsBean>() {
        public MultShowsBean createFromParcel(Parcel source) {
            return new MultShowsBean(source);
        }

        public MultShowsBean[] newArray(int size) {
            return new MultShowsBean[size];
        }
    };
}
