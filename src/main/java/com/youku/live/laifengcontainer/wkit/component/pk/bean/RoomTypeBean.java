/*
 * Carries two lists of RankBean, roomA and roomB, through a Parcel or Java serialization. Each
 * list is written as a typed list and read back with RankBean.CREATOR, so every element follows
 * RankBean's own field order. The write and read order of the two lists must match.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomTypeBean implements Parcelable, Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Either list may be null: writeTypedList records the null and createTypedArrayList returns
     * null for it, so a null list comes back null rather than empty.
     */
    public ArrayList<RankBean> roomA;
    public ArrayList<RankBean> roomB;

    public RoomTypeBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "39998")) {
            $ipChange.ipc$dispatch("39998", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // roomA must be written first, because the constructor reads roomA and then roomB;
        // swapping one side only would swap the two lists on the receiving end.
        dest.writeTypedList(this.roomA);
        dest.writeTypedList(this.roomB);
    }

    protected RoomTypeBean(Parcel in) {
        // Each element consumes its own four values (nick, yid, coins, face) before the next
        // element or list is read.
        this.roomA = in.createTypedArrayList(RankBean.CREATOR);
        this.roomB = in.createTypedArrayList(RankBean.CREATOR);
    }

    public static final Creator<RoomTypeBean> CREATOR = new Creator<RoomTypeBean>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public RoomTypeBean createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "40020")) {
                return (RoomTypeBean) $ipChange.ipc$dispatch("40020", new Object[]{this, source});
            }
            return new RoomTypeBean(source);
        }

        @Override
        public RoomTypeBean[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "40037")) {
                return (RoomTypeBean[]) $ipChange.ipc$dispatch("40037", new Object[]{this, Integer.valueOf(size)});
            }
            return new RoomTypeBean[size];
        }
    };

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "39996")) {
            return ((Integer) $ipChange.ipc$dispatch("39996", new Object[]{this})).intValue();
        }
        return 0;
    }
}
