/*
 * Carries three longs and a string id across a Parcel, written by writeToParcel and read back by
 * the protected constructor that CREATOR calls.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BattlePunishEffectBean implements Parcelable {
    public static final Creator<BattlePunishEffectBean> CREATOR = new Creator<BattlePunishEffectBean>() {

        public BattlePunishEffectBean createFromParcel(Parcel source) {
            return new BattlePunishEffectBean(source);
        }

        public BattlePunishEffectBean[] newArray(int size) {
            return new BattlePunishEffectBean[size];
        }
    };
    public long duration;
    public long giftId;
    public String id;
    public long status;

    /**
     * The no-argument constructor leaves the longs at 0 and id null. writeString accepts null, and
     * readString returns it as null, so an empty bean round-trips unchanged.
     */
    public BattlePunishEffectBean() {
    }

    /**
     * The layout is duration, status, id, giftId. The Parcel constructor reads these exact slots in this
     * order, so a swap would silently misread values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.duration);
        dest.writeLong(this.status);
        dest.writeString(this.id);
        dest.writeLong(this.giftId);
    }

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special handling.
     */
    public int describeContents() {
        return 0;
    }

    protected BattlePunishEffectBean(Parcel in) {
        this.duration = in.readLong();
        this.status = in.readLong();
        this.id = in.readString();
        this.giftId = in.readLong();
    }
}
