/*
 * A Parcelable bundle that carries a tab type, a list of RecommendRoomInfo, mAnchorId, an
 * ArcModel, mBid, and a video height and width. writeToParcel flattens these values and the Parcel
 * constructor rebuilds them, both in one fixed order.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class LinkInfoModel implements Parcelable {

    public static transient volatile IpChange $ipChange;

    public int mTabType;
    public ArrayList<RecommendRoomInfo> tabList;
    public long mAnchorId;
    public ShortVideoModel.ArcModel mArcModel;
    public long mBid;
    public int mVideoHeight;
    public int mVideoWidth;

    public LinkInfoModel() {
    }

    /**
     * Reads in the same order writeToParcel writes; changing one side without the other shifts
     * every following value. Unlike the other methods, it runs without consulting $ipChange.
     */
    public LinkInfoModel(Parcel in) {
        this.mTabType = in.readInt();
        // createTypedArrayList returns null when null was written, so tabList can be null after a
        // round trip.
        this.tabList = in.createTypedArrayList(RecommendRoomInfo.CREATOR);
        this.mAnchorId = in.readLong();
        // The ArcModel travels through Java serialization, which writeSerializable requires it to
        // support. The cast throws ClassCastException if some other type was written in that slot.
        this.mArcModel = (ShortVideoModel.ArcModel)in.readSerializable();
        this.mBid = in.readLong();
        this.mVideoHeight = in.readInt();
        this.mVideoWidth = in.readInt();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Order: tab type, tab list, anchor id, ArcModel, bid, height, width. This must mirror the
        // Parcel constructor exactly.
        dest.writeInt(mTabType);
        // A null tabList is written as a -1 count, which the reader turns back into null.
        dest.writeTypedList(tabList);
        dest.writeLong(mAnchorId);
        dest.writeSerializable(mArcModel);
        dest.writeLong(mBid);
        dest.writeInt(mVideoHeight);
        dest.writeInt(mVideoWidth);
    }

    /**
     * Android finds this field by name to rebuild instances. Its methods check their own
     * $ipChange, separate from the outer class's.
     */
    public static final Creator<LinkInfoModel> CREATOR = new Creator<LinkInfoModel>() {
        public static transient volatile IpChange $ipChange;
        @Override
        public LinkInfoModel createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            return (ipChange instanceof IpChange) ? (LinkInfoModel) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/LinkInfoModel;", new Object[]{this, in}) : new LinkInfoModel(in);
        }

        @Override
        public LinkInfoModel[] newArray(int size) {
            IpChange ipChange = $ipChange;
            return (ipChange instanceof IpChange) ? (LinkInfoModel[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/LinkInfoModel;", new Object[]{this, Integer.valueOf(size)}) : new LinkInfoModel[size];
        }
    };
}
