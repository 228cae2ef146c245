/*
 * Carries one background entry across Android parcels. writeToParcel writes url, name and id as
 * three strings, and CREATOR rebuilds an instance through the Parcel constructor. Each method,
 * including those on CREATOR, first asks AndroidInstantRuntime whether a handler exists for its id
 * string. When one does, the method returns the result of ipc$dispatch instead of running its own
 * body.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Parcelable background entry. url, name and id cross the parcel.
 */
public class ActorBgModel implements Parcelable {
    private static transient /* synthetic */ IpChange $ipChange;

    public String url;
    public String name;
    public String id;

    /**
     * Built from the raw Creator type, so its interface methods return Object and Object[]. The
     * typed newFromParcel and createArray do the work.
     */
    public static final Creator<ActorBgModel> CREATOR = new Creator() {

        private static transient /* synthetic */ IpChange $ipChange;

        public ActorBgModel newFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10482")) {
                return (ActorBgModel) ipChange.ipc$dispatch("10482", new Object[]{this, parcel});
            }
            return new ActorBgModel(parcel);
        }

        public ActorBgModel[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10489")) {
                return (ActorBgModel[]) ipChange.ipc$dispatch("10489", new Object[]{this, Integer.valueOf(size)});
            }
            return new ActorBgModel[size];
        }

        // These interface methods only forward to the typed methods, so the dispatch checks in
        // those still apply to every parcel read.
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public Object createFromParcel(Parcel parcel) {
            return newFromParcel(parcel);
        }
    };

    public ActorBgModel() {

    }

    /**
     * Read order must match writeToParcel exactly: url, then name, then id.
     */
    protected ActorBgModel(Parcel in) {
        url = in.readString();
        name = in.readString();
        id = in.readString();
    }

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10517")) {
            return ((Integer) ipChange.ipc$dispatch("10517", new Object[]{this})).intValue();
        }
        // Only strings are written, with no file descriptors, so the contents mask is 0.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10519")) {
            ipChange.ipc$dispatch("10519", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(id);
    }

}
