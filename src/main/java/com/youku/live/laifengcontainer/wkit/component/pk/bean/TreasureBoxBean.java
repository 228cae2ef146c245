/*
 * Describes one box with batteId, yid, an int t, roomId, boxName and a list of AwardInfo rewards,
 * and moves it through a Parcel or Java serialization. writeToParcel and the Parcel constructor
 * share one fixed order, and rewards go last as a typed list. Each reward is written and rebuilt
 * by the nested AwardInfo through its CREATOR, so the whole stream stays aligned only if both
 * classes keep their write and read orders in step.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;

public class TreasureBoxBean implements Parcelable, Serializable {
    private static transient /* synthetic */ IpChange $ipChange;

    public long batteId;
    public long yid;
    public int t;
    public long roomId;
    public String boxName;
    /**
     * May be null: writeTypedList records the null and createTypedArrayList returns null, so
     * readers cannot assume an empty list after a round trip.
     */
    public ArrayList<AwardInfo> rewards;

    public TreasureBoxBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "40077")) {
            $ipChange.ipc$dispatch("40077", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // The wire order is batteId, yid, t, roomId, boxName, rewards. t is the only int and the
        // other numbers are longs, so each position needs the matching read call; a readInt where
        // a long was written misaligns every field after it.
        dest.writeLong(this.batteId);
        dest.writeLong(this.yid);
        dest.writeInt(this.t);
        dest.writeLong(this.roomId);
        dest.writeString(this.boxName);
        dest.writeTypedList(this.rewards);
    }

    /**
     * Mirrors the write order exactly. rewards is read last because each AwardInfo element
     * consumes its own four values from the stream.
     */
    protected TreasureBoxBean(Parcel in) {
        this.batteId = in.readLong();
        this.yid = in.readLong();
        this.t = in.readInt();
        this.roomId = in.readLong();
        this.boxName = in.readString();
        this.rewards = in.createTypedArrayList(AwardInfo.CREATOR);
    }

    /**
     * Used by the platform to rebuild a box from a Parcel and to allocate typed arrays of it.
     */
    public static final Creator<TreasureBoxBean> CREATOR = new Creator<TreasureBoxBean>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public TreasureBoxBean createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "40122")) {
                return (TreasureBoxBean) $ipChange.ipc$dispatch("40122", new Object[]{this, source});
            }
            return new TreasureBoxBean(source);
        }

        @Override
        public TreasureBoxBean[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "40124")) {
                return (TreasureBoxBean[]) $ipChange.ipc$dispatch("40124", new Object[]{this, Integer.valueOf(size)});
            }
            return new TreasureBoxBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "40072")) {
            return ((Integer) $ipChange.ipc$dispatch("40072", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * One reward entry with awardName, id, num and icon. It is Parcelable so the outer class can
     * write it as a typed list, and Serializable so a serialized TreasureBoxBean can include its
     * rewards list.
     */
    public static class AwardInfo implements Parcelable, Serializable {
        private static transient /* synthetic */ IpChange $ipChange;

        public String awardName;
        public long id;
        public long num;
        public String icon;

        public AwardInfo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (AndroidInstantRuntime.support($ipChange, "39968")) {
                $ipChange.ipc$dispatch("39968", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            // The order (awardName, id, num, icon) is mirrored by the constructor below; a change
            // in one place must be made in the other, or the outer box's later fields are read
            // from the wrong offsets.
            dest.writeString(this.awardName);
            dest.writeLong(this.id);
            dest.writeLong(this.num);
            dest.writeString(this.icon);
        }

        protected AwardInfo(Parcel in) {
            this.awardName = in.readString();
            this.id = in.readLong();
            this.num = in.readLong();
            this.icon = in.readString();
        }

        /**
         * The outer constructor passes this to createTypedArrayList to rebuild each element of
         * rewards.
         */
        public static final Creator<AwardInfo> CREATOR = new Creator<AwardInfo>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public AwardInfo createFromParcel(Parcel source) {
                if (AndroidInstantRuntime.support($ipChange, "40050")) {
                    return (AwardInfo) $ipChange.ipc$dispatch("40050", new Object[]{this, source});
                }
                return new AwardInfo(source);
            }

            @Override
            public AwardInfo[] newArray(int size) {
                if (AndroidInstantRuntime.support($ipChange, "40057")) {
                    return (AwardInfo[]) $ipChange.ipc$dispatch("40057", new Object[]{this, Integer.valueOf(size)});
                }
                return new AwardInfo[size];
            }
        };

        /**
         * Returns 0 since only strings and longs are written.
         */
        @Override
        public int describeContents() {
            if (AndroidInstantRuntime.support($ipChange, "39961")) {
                return ((Integer) $ipChange.ipc$dispatch("39961", new Object[]{this})).intValue();
            }
            return 0;
        }
    }
}
