/*
 * Holds one guard prop (a type code, gift name, image url and count) and carries it between
 * Android components as a Parcelable. getDescString builds a display label from the name, count
 * and type. writeToParcel and the Parcel constructor must handle the four fields in the same order
 * (giftName, url, count, type), or values land in the wrong fields when read back.
 */
package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BuyGuardPropInfo implements Parcelable {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's key, that method
     * passes its arguments to it and returns its result, skipping its own body.
     */
    private transient static IpChange $ipChange;
    /**
     * Only 1 and 2 add a count suffix in getDescString. Any other value yields the bare name.
     */
    public int type;
    public String giftName;
    public String url;
    public long count;

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "19858")) {
            return (String) $ipChange.ipc$dispatch("19858", new Object[]{this});
        }
        return giftName;
    }

    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "19859")) {
            return (String) $ipChange.ipc$dispatch("19859", new Object[]{this});
        }
        return url;
    }

    public long getCount() {
        if (AndroidInstantRuntime.support($ipChange, "19887")) {
            return ((Long) $ipChange.ipc$dispatch("19887", new Object[]{this})).longValue();
        }
        return count;
    }

    public int getType() {
        if (AndroidInstantRuntime.support($ipChange, "19890")) {
            return ((Integer) $ipChange.ipc$dispatch("19890", new Object[]{this})).intValue();
        }
        return type;
    }

    /**
     * Example: name "Rose", type 1, count 3 gives "Rose3个/天", and type 2 uses the 颗 unit instead.
     * A null name is appended as the text "null" by StringBuilder.append.
     */
    public String getDescString() {
        if (AndroidInstantRuntime.support($ipChange, "19893")) {
            return (String) $ipChange.ipc$dispatch("19893", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getName());
        if (getType() == 1) {
            builder.append(getCount() + "个/天");
        } else if (getType() == 2) {
            builder.append(getCount() + "颗/天");
        }
        return builder.toString();
    }

    public BuyGuardPropInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: giftName, url, count, type.
     */
    protected BuyGuardPropInfo(Parcel in) {
        giftName = in.readString();
        url = in.readString();
        count = in.readLong();
        type = in.readInt();
    }

    /**
     * The framework uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<BuyGuardPropInfo> CREATOR = new Creator<BuyGuardPropInfo>() {
        @Override
        public BuyGuardPropInfo createFromParcel(Parcel in) {
            if (AndroidInstantRuntime.support($ipChange, "19907")) {
                return (BuyGuardPropInfo) $ipChange.ipc$dispatch("19907", new Object[]{this, in});
            }
            return new BuyGuardPropInfo(in);
        }

        @Override
        public BuyGuardPropInfo[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "19909")) {
                return (BuyGuardPropInfo[]) $ipChange.ipc$dispatch("19909", new Object[]{this, size});
            }
            return new BuyGuardPropInfo[size];
        }
    };

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "19895")) {
            return ((Integer) $ipChange.ipc$dispatch("19895", new Object[]{this})).intValue();
        }
        // writeToParcel writes only strings and primitives, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "19897")) {
            $ipChange.ipc$dispatch("19897", new Object[]{this, dest, flags});
            return;
        }
        // This order is the parcel format. Changing it needs the same change in the Parcel
        // constructor.
        dest.writeString(giftName);
        dest.writeString(url);
        dest.writeLong(count);
        dest.writeInt(type);
    }
}
