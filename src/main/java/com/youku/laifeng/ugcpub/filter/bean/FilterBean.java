/*
 * Moves a filter entry (a name, a type string, an int resource id and a selection flag) through an
 * Android Parcel. writeToParcel emits name, type, resId and then the flag as a byte, and the
 * protected Parcel constructor consumes them in that order. Reordering either side shifts every
 * later field. CREATOR rebuilds objects and sizes arrays for the framework. Every method checks
 * AndroidInstantRuntime with its own string key and hands the call, with its arguments in an
 * Object array, to $ipChange.ipc$dispatch when supported.
 */
package com.youku.laifeng.ugcpub.filter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FilterBean implements Parcelable {
    private static transient IpChange $ipChange;

    public String name;
    public String type;
    public int resId;
    /**
     * Defaults to false, and only a parcel carrying a nonzero byte sets it true.
     */
    public boolean isSelected = false;

    public FilterBean() {}

    protected FilterBean(Parcel in) {
        name = in.readString();
        type = in.readString();
        resId = in.readInt();
        // Read after resId, matching the write order; any nonzero byte yields true.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!AndroidInstantRuntime.support($ipChange, "28490")) {
            dest.writeString(name);
            dest.writeString(type);
            dest.writeInt(resId);
            // True is written as 1 and false as 0.
            dest.writeByte((byte) (isSelected ? 1 : 0));
        } else {
            $ipChange.ipc$dispatch("28490", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }

    @Override
    public int describeContents() {
        if (!AndroidInstantRuntime.support($ipChange, "28493")) {
            return 0;
        }
        // The boxed Integer from dispatch is cast and unboxed.
        return ((Integer) $ipChange.ipc$dispatch("28493", new Object[]{this})).intValue();
    }

    public static final Creator<FilterBean> CREATOR = new Creator() {
        private static transient IpChange $ipChange;

        public Object createFromParcel(Parcel in) {
            return createFilterFromParcel(in);
        }

        public Object[] newArray(int size) {
            return createFilterArray(size);
        }

        public FilterBean createFilterFromParcel(Parcel in) {
            if (AndroidInstantRuntime.support($ipChange, "28505")) {
                return (FilterBean) $ipChange.ipc$dispatch("28505", new Object[]{this, in});
            }
            return new FilterBean(in);
        }

        public FilterBean[] createFilterArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "28513")) {
                return (FilterBean[]) $ipChange.ipc$dispatch("28513", new Object[]{this, Integer.valueOf(size)});
            }
            // Returns an array of nulls with the requested length.
            return new FilterBean[size];
        }
    };
}
