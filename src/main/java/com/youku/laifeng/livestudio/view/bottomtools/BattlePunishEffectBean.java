/*
 * Holds four public values (status, duration, id, giftId) as a Parcelable, so instances can be
 * written to and rebuilt from a Parcel. writeToParcel writes the fields in a fixed order, and the
 * protected Parcel constructor reads them back in that same order. CREATOR calls that constructor
 * through createBean and builds arrays through createBeanArray. The public no-argument constructor
 * leaves the longs at 0 and id at null.
 */
package com.youku.laifeng.livestudio.view.bottomtools;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BattlePunishEffectBean implements Parcelable {
    /**
     * Both interface methods route through the helper methods below, which carry their own
     * IpChange checks.
     */
    public static final Parcelable.Creator<BattlePunishEffectBean> CREATOR = new Parcelable.Creator<BattlePunishEffectBean>() {
        private static transient IpChange $ipChange;

        @Override
        public BattlePunishEffectBean createFromParcel(Parcel parcel) {
            return createBean(parcel);
        }

        @Override
        public BattlePunishEffectBean[] newArray(int size) {
            return createBeanArray(size);
        }

        public BattlePunishEffectBean createBean(Parcel in) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47654")) {
                return (BattlePunishEffectBean) ipChange.ipc$dispatch("47654", new Object[]{this, in});
            }
            return new BattlePunishEffectBean(in);
        }

        public BattlePunishEffectBean[] createBeanArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47667")) {
                return (BattlePunishEffectBean[]) ipChange.ipc$dispatch("47667", new Object[]{this, Integer.valueOf(size)});
            }
            // Elements of the new array start as null.
            return new BattlePunishEffectBean[size];
        }
    };
    private static transient IpChange $ipChange;
    public long duration;
    public String id;
    public long status;
    public long giftId;

    public BattlePunishEffectBean() {
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47720")) {
            return ((Integer) ipChange.ipc$dispatch("47720", new Object[]{this})).intValue();
        }
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47722")) {
            ipChange.ipc$dispatch("47722", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // The order status, duration, id, giftId must match the Parcel constructor exactly. Changing one
        // side alone shifts every later read.
        dest.writeLong(this.status);
        dest.writeLong(this.duration);
        dest.writeString(this.id);
        dest.writeLong(this.giftId);
    }

    protected BattlePunishEffectBean(Parcel in) {
        this.status = in.readLong();
        this.duration = in.readLong();
        // readString returns null when null was written, so a null id survives the round trip.
        this.id = in.readString();
        this.giftId = in.readLong();
    }
}
