/*
 * Wraps a list of SVRoomBean items so the list can cross a Parcel as one object. writeToParcel
 * writes the items as a typed list, and the Parcel constructor rebuilds them with
 * SVRoomBean.CREATOR, which CREATOR reaches through createSVRoomList. describeContents,
 * writeToParcel and the creator helpers defer to $ipChange when AndroidInstantRuntime supports
 * their key.
 */
package com.youku.laifeng.module.ugc.SVRoom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class SVRoomList implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * Starts as an empty ArrayList, so an instance built with the no-arg constructor can be filled
     * at once.
     */
    public List<SVRoomBean> items = new ArrayList<>();

    public SVRoomList() {
    }

    public SVRoomList(Parcel src) {
        // createTypedArrayList replaces the default list; when writeTypedList was given null it
        // returns null, so a list whose items were null comes back with null items, not an empty
        // list.
        this.items = src.createTypedArrayList(SVRoomBean.CREATOR);
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "27211")) {
            return (Integer) $ipChange.ipc$dispatch("27211", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!AndroidInstantRuntime.support($ipChange, "27216")) {
            // writeTypedList writes the count and then each bean through its own writeToParcel,
            // marking null elements so they read back as null.
            dest.writeTypedList(items);
        } else {
            $ipChange.ipc$dispatch("27216", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }

    public static final Creator<SVRoomList> CREATOR = new Creator<SVRoomList>() {
        private static transient IpChange $ipChange;

        public SVRoomList createSVRoomList(Parcel src) {
            return !AndroidInstantRuntime.support($ipChange, "27198") ? new SVRoomList(src) : (SVRoomList) $ipChange.ipc$dispatch("27198", new Object[]{this, src});
        }

        public SVRoomList[] newSVRoomListArray(int size) {
            return !AndroidInstantRuntime.support($ipChange, "27200") ? new SVRoomList[size] : (SVRoomList[]) $ipChange.ipc$dispatch("27200", new Object[]{this, Integer.valueOf(size)});
        }

        @Override
        public SVRoomList createFromParcel(Parcel in) {
            return createSVRoomList(in);
        }

        @Override
        public SVRoomList[] newArray(int size) {
            return newSVRoomListArray(size);
        }
    };
}
