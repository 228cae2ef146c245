/*
 * Carries paging state across a Parcel: a flag for whether more data remains and an array of page
 * ids. writeToParcel writes the two fields in the same order that the protected Parcel constructor
 * reads them, and CREATOR rebuilds instances through that constructor. describeContents,
 * writeToParcel and the creator helpers first ask AndroidInstantRuntime whether their key is
 * supported and, if it is, pass the call to $ipChange instead of running their own body.
 */
package com.youku.laifeng.module.ugc.SVRoom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PageFlipData implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * 是否还有更多数据
     */
    public boolean hasNext = true;
    /**
     * Stays null unless assigned; writeLongArray and createLongArray carry a null array across the
     * parcel as null.
     */
    public long[] pageIds;

    public PageFlipData() {
    }

    protected PageFlipData(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        hasNext = in.readByte() != 0;
        pageIds = in.createLongArray();
    }

    /**
     * createFromParcel and newArray delegate to the named helpers, which build locally unless
     * $ipChange takes the call for their key.
     */
    public static final Creator<PageFlipData> CREATOR = new Creator<PageFlipData>() {
        private static transient IpChange $ipChange;

        public PageFlipData createPageFlipData(Parcel in) {
            return !AndroidInstantRuntime.support($ipChange, "27204") ? new PageFlipData(in) : (PageFlipData) $ipChange.ipc$dispatch("27204", new Object[]{this, in});
        }

        public PageFlipData[] newPageFlipDataArray(int size) {
            return !AndroidInstantRuntime.support($ipChange, "27206") ? new PageFlipData[size] : (PageFlipData[]) $ipChange.ipc$dispatch("27206", new Object[]{this, Integer.valueOf(size)});
        }

        @Override
        public PageFlipData createFromParcel(Parcel in) {
            return createPageFlipData(in);
        }

        @Override
        public PageFlipData[] newArray(int size) {
            return newPageFlipDataArray(size);
        }
    };

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "27191")) {
            return (Integer) $ipChange.ipc$dispatch("27191", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!AndroidInstantRuntime.support($ipChange, "27193")) {
            dest.writeByte((byte) (hasNext ? 1 : 0));
            dest.writeLongArray(pageIds);
        } else {
            $ipChange.ipc$dispatch("27193", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }
}
