/*
 * Parcelable record of a room's activity values, filled from a JSONObject with short keys or
 * rebuilt from a Parcel. The JSON keys map as follows: "isF" to isFollow, "ee" to endTime, "ns",
 * "ue", "rk", "us", "se" and "mi" to the matching *Value longs, and "ln", "sn" and "ul" to the
 * fields of the same names. The parcel layout is one int, two strings, then eight longs, and
 * writeToParcel and readRoomActiveInfo must keep that order in step.
 */
package com.youku.crazytogether.app.modules.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

public class RoomActiveInfo implements Parcelable {
    private static transient IpChange $ipChange;

    /**
     * Stored as an int, not a boolean; it is 0 when "isF" is absent from the JSON.
     */
    public int isFollow = 0;                //是否关注
    public String ln = "";
    public String sn = "";
    public long endTime = 0;            //结束时间
    public long ul = 0;
    public long nsValue = 0;
    public long ueValue = 0;
    public long rankValue = 0;
    public long usValue = 0;
    public long seValue = 0;
    public long miValue = 0;

    public RoomActiveInfo() {
        super();
    }

    /**
     * Missing keys leave 0 in numeric fields and "" in ln and sn, because the opt* getters fall
     * back to those values.
     */
    public RoomActiveInfo(JSONObject json) {
        isFollow = json.optInt("isF");
        ln = json.optString("ln");
        sn = json.optString("sn");
        endTime = json.optLong("ee");
        ul = json.optLong("ul");
        nsValue = json.optLong("ns");
        ueValue = json.optLong("ue");
        rankValue = json.optLong("rk");
        usValue = json.optLong("us");
        seValue = json.optLong("se");
        miValue = json.optLong("mi");

    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14918")) {
            return (Integer) change.ipc$dispatch("14918", new Object[]{this});
        }
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14919")) {
            change.ipc$dispatch("14919", new Object[]{this, dest, flags});
        } else {
            // Field order here defines the wire layout; readRoomActiveInfo reads the same
            // sequence.
            dest.writeInt(isFollow);
            dest.writeString(ln);
            dest.writeString(sn);
            dest.writeLong(endTime);
            dest.writeLong(ul);
            dest.writeLong(nsValue);
            dest.writeLong(ueValue);
            dest.writeLong(rankValue);
            dest.writeLong(usValue);
            dest.writeLong(seValue);
            dest.writeLong(miValue);
        }
    }

    /**
     * The framework calls createFromParcel and newArray, which forward to the public helpers
     * below, each guarded by the creator's own hook.
     */
    public static final Parcelable.Creator<RoomActiveInfo> CREATOR = new Creator<RoomActiveInfo>() {
        // Instance hook for this creator, distinct from the class's static $ipChange.
        private transient IpChange $ipChange;

        @Override
        public RoomActiveInfo createFromParcel(Parcel source) {
            return readRoomActiveInfo(source);
        }

        @Override
        public RoomActiveInfo[] newArray(int size) {
            return newRoomActiveArray(size);
        }

        public RoomActiveInfo[] newRoomActiveArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14907")) {
                return (RoomActiveInfo[]) change.ipc$dispatch("14907", new Object[]{this, size});
            }
            // Array slots start null; the framework fills them.
            return new RoomActiveInfo[size];
        }

        // Must read the fields in write order, because Parcel has no field names: reading a long
        // where the int was written would misalign all eleven values.
        public RoomActiveInfo readRoomActiveInfo(Parcel in) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14908")) {
                return (RoomActiveInfo) change.ipc$dispatch("14908", new Object[]{this, in});
            }
            RoomActiveInfo roomActiveInfo = new RoomActiveInfo();
            roomActiveInfo.isFollow = in.readInt();
            roomActiveInfo.ln = in.readString();
            roomActiveInfo.sn = in.readString();
            roomActiveInfo.endTime = in.readLong();
            roomActiveInfo.ul = in.readLong();
            roomActiveInfo.nsValue = in.readLong();
            roomActiveInfo.ueValue = in.readLong();
            roomActiveInfo.rankValue = in.readLong();
            roomActiveInfo.usValue = in.readLong();
            roomActiveInfo.seValue = in.readLong();
            roomActiveInfo.miValue = in.readLong();
            return roomActiveInfo;
        }
    };
}
