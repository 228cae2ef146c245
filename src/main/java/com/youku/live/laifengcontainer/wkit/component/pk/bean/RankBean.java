/*
 * Holds one ranked entry (yid, nick, coins and a face string) and moves it between components
 * through an Android Parcel or through Java serialization. writeToParcel and the Parcel
 * constructor share one fixed field order. CREATOR rebuilds single instances and arrays, and
 * RoomTypeBean's typed lists use it as well.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class RankBean implements Parcelable , Serializable{
    /**
     * Checked at the start of each method. When it supports the method's key, the call is handed
     * to it with the arguments and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public long yid;
    public String nick;
    public long coins;
    public String face;

    /**
     * Leaves nick and face null and yid and coins zero; the fields are public, so they can be set
     * after construction.
     */
    public RankBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "40015")) {
            $ipChange.ipc$dispatch("40015", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // This order (nick, yid, coins, face) is the wire format. Changing it here but not in the
        // Parcel constructor shifts every later value read back.
        dest.writeString(this.nick);
        dest.writeLong(this.yid);
        dest.writeLong(this.coins);
        dest.writeString(this.face);
    }

    /**
     * Reads in the exact write order; a null string written by writeString comes back as null.
     */
    protected RankBean(Parcel in) {
        this.nick = in.readString();
        this.yid = in.readLong();
        this.coins = in.readLong();
        this.face = in.readString();
    }

    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public RankBean createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "40000")) {
                return (RankBean) $ipChange.ipc$dispatch("40000", new Object[]{this, source});
            }
            return new RankBean(source);
        }

        @Override
        public RankBean[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "40004")) {
                return (RankBean[]) $ipChange.ipc$dispatch("40004", new Object[]{this, Integer.valueOf(size)});
            }
            return new RankBean[size];
        }
    };

    /**
     * Returns 0 because only strings and longs are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "40014")) {
            return ((Integer) $ipChange.ipc$dispatch("40014", new Object[]{this})).intValue();
        }
        return 0;
    }
}
