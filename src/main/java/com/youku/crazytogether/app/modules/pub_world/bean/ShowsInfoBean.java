/*
 * Groups live rooms, notices and replay results with a page number and a hasNext flag into one
 * Parcelable, so the whole set can be passed between components. writeToParcel writes hasNext,
 * pageNo, live, notice and program in that order. The protected Parcel constructor reads them back
 * in the same order, and CREATOR calls it.
 */
package com.youku.crazytogether.app.modules.pub_world.bean;

import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播，预告，回看 bean集合<br>
 * 这个不做false判断，什么时候返回啥就是啥<br>
 * hasNext
 * pageNo
 * live
 * notice
 * program
 */
public class ShowsInfoBean implements Parcelable {

    private boolean hasNext; // 是回看否有下一页

    private int pageNo; // 当前节目的页号

    private List<ItemLive> live; // 当前直播

    private ArrayList<ItemNotice> notice; // 当前预告

    private List<ProgramResult> program; // 当前回看

    public List<ProgramResult> getProgram() {
        return program;
    }

    public void setProgram(List<ProgramResult> program) {
        this.program = program;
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

    public List<ItemLive> getLive() {
        return live;
    }

    public void setLive(List<ItemLive> live) {
        this.live = live;
    }

    public ArrayList<ItemNotice> getNotice() {
        return notice;
    }

    public void setNotice(ArrayList<ItemNotice> notice) {
        this.notice = notice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeInt(this.pageNo);
        dest.writeList(this.live);
        // The notices use writeTypedList, so the reader restores them with ItemNotice.CREATOR.
        // live and program use writeList, which stores type information for each element.
        dest.writeTypedList(notice);
        dest.writeList(this.program);
    }

    public ShowsInfoBean() {
    }

    protected ShowsInfoBean(Parcel in) {
        this.hasNext = in.readByte() != 0;
        this.pageNo = in.readInt();
        // live and program are always replaced by new lists before readList, so they are non-null
        // after unparcelling; notice can come back null from createTypedArrayList.
        this.live = new ArrayList<ItemLive>();
        in.readList(this.live, ItemLive.class.getClassLoader());
        this.notice = in.createTypedArrayList(ItemNotice.CREATOR);
        this.program = new ArrayList<ProgramResult>();
        in.readList(this.program, ProgramResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShowsInfoBean> CREATOR = new Parcelable.Creator<ShowsInfoBean>() {
        public ShowsInfoBean createFromParcel(Parcel source) {
            return new ShowsInfoBean(source);
        }

        public ShowsInfoBean[] newArray(int size) {
            return new ShowsInfoBean[size];
        }
    };
}
