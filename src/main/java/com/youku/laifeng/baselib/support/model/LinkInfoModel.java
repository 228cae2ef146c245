/*
 * Carries one entry's link and playback details (tab type, a list of RecommendRoomInfo, anchor and
 * bid ids, an ArcModel, video size, an scm string, an area code and a verify flag) through Android
 * Parcels and Java serialization. writeToParcel and the Parcel constructor must handle the ten
 * values in the same sequence, because a Parcel holds no field names. CREATOR feeds that
 * constructor when the platform rebuilds an instance. Each Parcelable method first asks
 * AndroidInstantRuntime.support about its string key and, when that returns true, returns what
 * $ipChange.ipc$dispatch gives instead of running its own body.
 */
package com.youku.laifeng.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;

public class LinkInfoModel implements Parcelable, Serializable {
    public static final Creator<LinkInfoModel> CREATOR = new Creator<LinkInfoModel>() {
        private static transient IpChange $ipChange;

        @Override
        public LinkInfoModel createFromParcel(Parcel in) {
            if (AndroidInstantRuntime.support($ipChange, "6313")) {
                return (LinkInfoModel) $ipChange.ipc$dispatch("6313", new Object[]{this, in});
            }
            return new LinkInfoModel(in);
        }

        @Override
        public LinkInfoModel[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "6316")) {
                return (LinkInfoModel[]) $ipChange.ipc$dispatch("6316", new Object[]{this, size});
            }
            return new LinkInfoModel[size];
        }
    };

    private static transient IpChange $ipChange;
    public int mTabType; //界面地tab类型
    public ArrayList<RecommendRoomInfo> tabList;
    public long mAnchorId;
    public ShortVideoModel.ArcModel mArcModel;
    public long mBid;
    public int mVideoWidth;
    public int mVideoHeight;
    public String mScm;
    public int mAreaCode;
    public boolean mIsVerify;

    public LinkInfoModel() {
        super();
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "6582")) {
            return (Integer) $ipChange.ipc$dispatch("6582", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "6583")) {
            $ipChange.ipc$dispatch("6583", new Object[]{this, dest, flags});
            return;
        }
        dest.writeInt(this.mTabType);
        // A null tabList comes back null and an empty one comes back as an empty list, because
        // createTypedArrayList in the Parcel constructor mirrors writeTypedList.
        dest.writeTypedList(this.tabList);
        dest.writeLong(this.mAnchorId);
        // mArcModel goes through Java serialization, so its runtime class must be Serializable;
        // the constructor casts the object it reads back to ShortVideoModel.ArcModel.
        dest.writeSerializable(this.mArcModel);
        dest.writeLong(this.mBid);
        // Height is written before width and read back in that same order; only this sequence
        // matters, not the order the fields are declared in.
        dest.writeInt(this.mVideoHeight);
        dest.writeInt(this.mVideoWidth);
        dest.writeInt(this.mAreaCode);
        dest.writeString(this.mScm);
        // The flag takes one byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte((byte) (this.mIsVerify ? 1 : 0));
    }

    protected LinkInfoModel(Parcel in) {
        this.mTabType = in.readInt();
        this.tabList = in.createTypedArrayList(RecommendRoomInfo.CREATOR);
        this.mAnchorId = in.readLong();
        this.mArcModel = (ShortVideoModel.ArcModel) in.readSerializable();
        this.mBid = in.readLong();
        this.mVideoHeight = in.readInt();
        this.mVideoWidth = in.readInt();
        // read in the same order writeToParcel writes
        this.mAreaCode = in.readInt();
        this.mScm = in.readString();
        this.mIsVerify = in.readByte() != 0;
    }
}
