/*
 * Holds one prop entry: a name, a url string, a count and a type code that picks the unit shown by
 * getDescString. It can be passed as a Parcelable, through CREATOR and the Parcel constructor, or
 * through Java serialization. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class BuyGuardPropInfo implements Parcelable, Serializable {
    private static transient IpChange $ipChange = null;
    /**
     * Rebuilds instances from a Parcel for readers such as getParcelableArrayListExtra. newArray
     * returns an array of nulls of the requested length.
     */
    public static final Creator<BuyGuardPropInfo> CREATOR = new Creator<BuyGuardPropInfo>() {
        private static transient IpChange $ipChange;

        @Override
        public BuyGuardPropInfo createFromParcel(Parcel parcel) {
            if (AndroidInstantRuntime.support($ipChange, "42584")) {
                return (BuyGuardPropInfo)$ipChange
                                .ipc$dispatch("42584", new Object[] {this, parcel});
            }
            return new BuyGuardPropInfo(parcel);
        }

        @Override
        public BuyGuardPropInfo[] newArray(int i) {
            if (AndroidInstantRuntime.support($ipChange, "42592")) {
                return (BuyGuardPropInfo[])$ipChange
                                .ipc$dispatch("42592", new Object[] {this, Integer.valueOf(i)});
            }
            return new BuyGuardPropInfo[i];
        }
    };
    /**
     * Type codes read by getDescString: 1 selects the "个/天" unit and 2 selects "颗/天"; any other
     * value shows no count or unit.
     */
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_START = 2;
    public long count;
    public String giftName;
    public int type;
    public String url;

    /**
     * Leaves both strings null and count and type at 0. getDescString then returns just the name,
     * or the text "null" when no name is set.
     */
    public BuyGuardPropInfo() {
    }

    public BuyGuardPropInfo(String giftName, String url, long count, int type) {
        this.giftName = giftName;
        this.url = url;
        this.count = count;
        this.type = type;
    }

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "42518")) {
            return (String)$ipChange.ipc$dispatch("42518", new Object[] {this});
        }
        return this.giftName;
    }

    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "42524")) {
            return (String)$ipChange.ipc$dispatch("42524", new Object[] {this});
        }
        return this.url;
    }

    public long getCount() {
        if (AndroidInstantRuntime.support($ipChange, "42526")) {
            return ((Long)$ipChange.ipc$dispatch("42526", new Object[] {this})).longValue();
        }
        return this.count;
    }

    public int getType() {
        if (AndroidInstantRuntime.support($ipChange, "42532")) {
            return ((Integer)$ipChange.ipc$dispatch("42532", new Object[] {this})).intValue();
        }
        return this.type;
    }

    public String getDescString() {
        if (AndroidInstantRuntime.support($ipChange, "42541")) {
            return (String)$ipChange.ipc$dispatch("42541", new Object[] {this});
        }
        // Name and count are joined with no separator: name "A", count 3 and type 1 give "A3个/天".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getName());
        if (getType() == 1) {
            stringBuilder.append(getCount() + "个/天");
        } else if (getType() == 2) {
            stringBuilder.append(getCount() + "颗/天");
        }
        return stringBuilder.toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes: giftName, url, count as a long, then type
     * as an int. Changing one side without the other shifts every later field.
     */
    protected BuyGuardPropInfo(Parcel parcel) {
        this.giftName = parcel.readString();
        this.url = parcel.readString();
        this.count = parcel.readLong();
        this.type = parcel.readInt();
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "42546")) {
            return ((Integer)$ipChange.ipc$dispatch("42546", new Object[] {this})).intValue();
        }
        // No file descriptors or other special objects are written, so the result is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (AndroidInstantRuntime.support($ipChange, "42551")) {
            $ipChange.ipc$dispatch("42551", new Object[] {this, parcel, Integer.valueOf(i)});
            return;
        }
        parcel.writeString(this.giftName);
        parcel.writeString(this.url);
        parcel.writeLong(this.count);
        parcel.writeInt(this.type);
    }
}
