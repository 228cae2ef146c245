/*
 * Parcelable wrapper around a single room id, so the id can be flattened into a Parcel and rebuilt
 * from it. Rebuilding goes from CREATOR.createFromParcel to buildFromParcel to the protected
 * constructor. Each guarded method checks the $ipChange hook before running its own body.
 */
package com.youku.laifeng.usercard.live.landscape.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RoomInfoToRankListUserCardDialogBean implements Parcelable {
    private static transient IpChange $ipChange;
    public long roomId;
    /**
     * newArray delegates to createArray, which returns an array of nulls of the requested size;
     * for example, size 3 gives three empty slots.
     */
    public static final Creator<RoomInfoToRankListUserCardDialogBean> CREATOR = new Creator() {
        private static transient IpChange $ipChange;

        public RoomInfoToRankListUserCardDialogBean buildFromParcel(Parcel in) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "31038") ? (RoomInfoToRankListUserCardDialogBean)change.ipc$dispatch("31038", new Object[]{this, in}) : new RoomInfoToRankListUserCardDialogBean(in);
        }

        public RoomInfoToRankListUserCardDialogBean[] createArray(int size) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "31039") ? (RoomInfoToRankListUserCardDialogBean[])change.ipc$dispatch("31039", new Object[]{this, size}) : new RoomInfoToRankListUserCardDialogBean[size];
        }

        public RoomInfoToRankListUserCardDialogBean createFromParcel(Parcel source) {
            return this.buildFromParcel(source);
        }

        public RoomInfoToRankListUserCardDialogBean[] newArray(int size) {
            return this.createArray(size);
        }
    };

    public int describeContents() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "31024") ? (Integer)change.ipc$dispatch("31024", new Object[]{this}) : 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "31031")) {
            change.ipc$dispatch("31031", new Object[]{this, dest, flags});
        } else {
            // This is the only value written. A bean made with the no-arg constructor and never
            // set therefore round-trips as roomId 0.
            dest.writeLong(this.roomId);
        }
    }

    public RoomInfoToRankListUserCardDialogBean() {
    }

    /**
     * Called by buildFromParcel; it reads back only the one long that writeToParcel writes.
     */
    protected RoomInfoToRankListUserCardDialogBean(Parcel in) {
        this.roomId = in.readLong();
    }
}
