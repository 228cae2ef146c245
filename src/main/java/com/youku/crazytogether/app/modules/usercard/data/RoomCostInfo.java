/*
 * Parcelable record of a room's cost values, with the same JSON keys and field names as
 * RoomActiveInfo but without isF, sn, ns and us. It is filled from a JSONObject or rebuilt from a
 * Parcel whose layout is one string followed by six longs. writeToParcel and readRoomCostInfo must
 * keep the same order, since any mismatch shifts every later field.
 */
package com.youku.crazytogether.app.modules.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

public class RoomCostInfo implements Parcelable {
    private static transient IpChange $ipChange;

    public String ln = "";
    public long endTime = 0;            //结束时间
    public long ul = 0;
    public long ueValue = 0;
    public long rankValue = 0;
    public long seValue = 0;
    public long miValue = 0;

    public RoomCostInfo() {
        super();
    }

    /**
     * Keys "ln", "ee", "ul", "ue", "rk", "se" and "mi" fill the fields in order; missing keys give
     * "" or 0, and json must be non-null.
     */
    public RoomCostInfo(JSONObject json) {
        ln = json.optString("ln");
        endTime = json.optLong("ee");
        ul = json.optLong("ul");
        ueValue = json.optLong("ue");
        rankValue = json.optLong("rk");
        seValue = json.optLong("se");
        miValue = json.optLong("mi");

    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14898")) {
            return (Integer) change.ipc$dispatch("14898", new Object[]{this});
        }
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14901")) {
            change.ipc$dispatch("14901", new Object[]{this, dest, flags});
        } else {
            // ln goes first as the only string, followed by the six longs that readRoomCostInfo
            // expects in this sequence.
            dest.writeString(ln);
            dest.writeLong(endTime);
            dest.writeLong(ul);
            dest.writeLong(ueValue);
            dest.writeLong(rankValue);
            dest.writeLong(seValue);
            dest.writeLong(miValue);
        }
    }

    /**
     * The framework uses createFromParcel and newArray; both forward to the public helpers, each
     * checking this creator's own hook first.
     */
    public static final Parcelable.Creator<RoomCostInfo> CREATOR = new Creator<RoomCostInfo>() {
        // Instance hook for the creator, separate from the class's static one.
        private transient IpChange $ipChange;

        @Override
        public RoomCostInfo createFromParcel(Parcel source) {
            return readRoomCostInfo(source);
        }

        @Override
        public RoomCostInfo[] newArray(int size) {
            return newRoomCostArray(size);
        }

        public RoomCostInfo[] newRoomCostArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14933")) {
                return (RoomCostInfo[]) change.ipc$dispatch("14933", new Object[]{this, size});
            }
            // Returns an array of null slots of the requested size.
            return new RoomCostInfo[size];
        }

        public RoomCostInfo readRoomCostInfo(Parcel in) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14936")) {
                return (RoomCostInfo) change.ipc$dispatch("14936", new Object[]{this, in});
            }
            // Rebuilds a fresh instance by reading the string and then the six longs in exactly
            // the order written.
            RoomCostInfo roomCostInfo = new RoomCostInfo();
            roomCostInfo.ln = in.readString();
            roomCostInfo.endTime = in.readLong();
            roomCostInfo.ul = in.readLong();
            roomCostInfo.ueValue = in.readLong();
            roomCostInfo.rankValue = in.readLong();
            roomCostInfo.seValue = in.readLong();
            roomCostInfo.miValue = in.readLong();
            return roomCostInfo;
        }
    };
}
