/*
 * Holds a name, a sort-letter string and an integer code, and carries them across Android parcels.
 * writeToParcel and the Parcel constructor form a pair that must write and read the three fields
 * in the same order, and CREATOR rebuilds instances through that constructor. Every accessor and
 * parcel method first asks AndroidInstantRuntime.support whether the static IpChange hook claims
 * its key; if so the call goes to ipc$dispatch with this and the arguments, and the plain body
 * below is skipped.
 */
package com.youku.crazytogether.app.modules.lobby.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SortModel implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * CREATOR is the lookup the Parcelable contract needs; createFromParcel and newArray each
     * forward to a typed helper, so both paths pass through the same dispatch check before
     * building anything.
     */
    public static final Creator<SortModel> CREATOR = new Creator() {
        private static transient IpChange $ipChange;

        public Object createFromParcel(Parcel parcel) {
            return parseModel(parcel);
        }

        public Object[] newArray(int size) {
            return makeArray(size);
        }

        public SortModel parseModel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14302")) {
                return (SortModel) ipChange.ipc$dispatch("14302", new Object[]{this, in});
            }
            return new SortModel(in);
        }

        public SortModel[] makeArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14303")) {
                return (SortModel[]) ipChange.ipc$dispatch("14303", new Object[]{this, size});
            }
            return new SortModel[size];
        }
    };
    private String name;
    private String sortLetters;
    private int code;

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14221")) {
            return (String) ipChange.ipc$dispatch("14221", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14227")) {
            ipChange.ipc$dispatch("14227", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getSortLetters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14235")) {
            return (String) ipChange.ipc$dispatch("14235", new Object[]{this});
        }
        return this.sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14236")) {
            ipChange.ipc$dispatch("14236", new Object[]{this, sortLetters});
            return;
        }
        this.sortLetters = sortLetters;
    }

    /**
     * Alias that routes through setSortLetters, so the dispatch hook and the stored field are the
     * same as for a direct call.
     */
    public void setLetters(String letters) {
        setSortLetters(letters);
    }

    public int getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14245")) {
            return ((Integer) ipChange.ipc$dispatch("14245", new Object[]{this})).intValue();
        }
        return this.code;
    }

    public void setCode(int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14265")) {
            ipChange.ipc$dispatch("14265", new Object[]{this, Integer.valueOf(code)});
            return;
        }
        this.code = code;
    }

    /**
     * Returns 0 because none of the written fields holds a file descriptor.
     */
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14272")) {
            return ((Integer) ipChange.ipc$dispatch("14272", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Writes name, sortLetters, then code; Parcel.writeString accepts null, so an unset name or
     * sortLetters comes back as null on the other side.
     */
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14275")) {
            ipChange.ipc$dispatch("14275", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        dest.writeString(this.name);
        dest.writeString(this.sortLetters);
        dest.writeInt(this.code);
    }

    public SortModel() {
    }

    /**
     * Reads back in the exact write order; swapping any two reads would put the int bytes into a
     * string slot and misalign the rest. Unlike the other members, this constructor has no
     * dispatch check.
     */
    protected SortModel(Parcel in) {
        this.name = in.readString();
        this.sortLetters = in.readString();
        this.code = in.readInt();
    }
}
