/*
 * Box record that can travel both as a Java Serializable and as an Android Parcelable.
 * writeToParcel flattens the fields into a Parcel. CREATOR rebuilds a BoxModel through the
 * protected Parcel constructor, which reads the values back in the same order. Each Parcelable
 * method first checks whether AndroidInstantRuntime reports that $ipChange handles its key. If it
 * does, the call and its arguments are forwarded there instead of running the local body.
 */
package com.youku.live.laifengcontainer.wkit.bean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class BoxModel implements Parcelable,Serializable {

    private static transient IpChange $ipChange;

    public long userBoxId;
    public long boxId;
    public String name;
    public List<String> desc;
    public String icon;
    public String requirement;
    public int userBoxStatus;
    public int restTime;
    public int rewardStatus;

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors, so the Parcel holds plain data
        // only.
        if(AndroidInstantRuntime.support($ipChange,"39198")){
            return (int)$ipChange.ipc$dispatch("39198",new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(AndroidInstantRuntime.support($ipChange,"39201")){
            $ipChange.ipc$dispatch("39201",new Object[]{this,dest,flags});
            return;
        }
        // The write order (two longs, three strings around a string list, three ints) must stay
        // identical to the read order in BoxModel(Parcel); adding or moving a field on one side
        // alone shifts every later read.
        dest.writeLong(this.userBoxId);
        dest.writeLong(this.boxId);
        dest.writeString(this.name);
        // writeStringList records a null list as a null marker, so desc comes back as null rather
        // than an empty list when it was null.
        dest.writeStringList(this.desc);
        dest.writeString(this.icon);
        dest.writeString(this.requirement);
        dest.writeInt(this.userBoxStatus);
        dest.writeInt(this.restTime);
        dest.writeInt(this.rewardStatus);
    }

    public BoxModel() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; it is called only through
     * CREATOR.createFromParcel.
     */
    protected BoxModel(Parcel in) {
        this.userBoxId = in.readLong();
        this.boxId = in.readLong();
        this.name = in.readString();
        // createStringArrayList always yields a new ArrayList, or null for a list written as null,
        // regardless of the List type desc had before writing.
        this.desc = in.createStringArrayList();
        this.icon = in.readString();
        this.requirement = in.readString();
        this.userBoxStatus = in.readInt();
        this.restTime = in.readInt();
        this.rewardStatus = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel BoxModel objects, so
     * it must keep this name and modifiers.
     */
    public static final Parcelable.Creator<BoxModel> CREATOR = new Parcelable.Creator<BoxModel>() {
        private static transient IpChange $ipChange;

        @Override
        public BoxModel createFromParcel(Parcel source) {
            if(AndroidInstantRuntime.support($ipChange,"39178")){
                return (BoxModel)$ipChange.ipc$dispatch("39178",new Object[]{this,source});
            }
            return new BoxModel(source);
        }

        @Override
        public BoxModel[] newArray(int size) {
            if(AndroidInstantRuntime.support($ipChange,"39183")){
                return (BoxModel[])$ipChange.ipc$dispatch("39183",new Object[]{this,size});
            }
            // Returns an array of nulls; the framework fills its slots.
            return new BoxModel[size];
        }

    };

}
