/*
 * Mission record with a nested Reward list, made both Serializable and Parcelable so it can pass
 * between Android components. writeToParcel writes the scalar fields and then the rewards list.
 * The protected Parcel constructor reads them back in the same sequence, using Reward.CREATOR to
 * rebuild each reward. Reward follows the same pattern for its own three fields. Each Parcelable
 * method first asks AndroidInstantRuntime whether $ipChange handles its key, and if so forwards
 * the call there.
 */
package com.youku.live.laifengcontainer.wkit.bean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * Each field is public and mutable; the Parcel layout below does not follow the declaration order,
 * so the read and write methods are the reference for the wire order.
 */
public class MissionModel implements Parcelable,Serializable {

    private static transient IpChange $ipChange;

    public long id;
    public String name;
    public String content;
    public int requirement;
    public List<Reward> rewards;
    public long userMissionId;
    public int percent;
    public int missionStatus;
    public int rewardStatus;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, only plain values and nested Reward
        // objects.
        if(AndroidInstantRuntime.support($ipChange,"39188")){
            return (int)$ipChange.ipc$dispatch("39188",new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(AndroidInstantRuntime.support($ipChange,"39192")){
            $ipChange.ipc$dispatch("39192",new Object[]{this,dest,flags});
            return;
        }
        // Order on the wire is id, userMissionId, name, content, requirement, percent,
        // missionStatus, rewardStatus, then rewards; MissionModel(Parcel) must read in exactly
        // this sequence or every value after a mismatch is misread.
        dest.writeLong(this.id);
        dest.writeLong(this.userMissionId);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeInt(this.requirement);
        dest.writeInt(this.percent);
        dest.writeInt(this.missionStatus);
        dest.writeInt(this.rewardStatus);
        // writeTypedList writes the count followed by each Reward through Reward.writeToParcel,
        // recording a null list as a null marker, so rewards must be written last to match the
        // constructor.
        dest.writeTypedList(this.rewards);
    }

    public MissionModel() {
    }

    /**
     * Mirrors writeToParcel field for field; changing one side without the other corrupts every
     * later value.
     */
    protected MissionModel(Parcel in) {
        this.id = in.readLong();
        this.userMissionId = in.readLong();
        this.name = in.readString();
        this.content = in.readString();
        this.requirement = in.readInt();
        this.percent = in.readInt();
        this.missionStatus = in.readInt();
        this.rewardStatus = in.readInt();
        // createTypedArrayList uses Reward.CREATOR for each entry and returns null when a null
        // list was written, so callers must null-check rewards.
        this.rewards = in.createTypedArrayList(Reward.CREATOR);
    }

    /**
     * Android locates this public static CREATOR by name when unparcelling MissionModel, so its
     * name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<MissionModel> CREATOR = new Parcelable.Creator<MissionModel>() {
        private static transient IpChange $ipChange;

        @Override
        public MissionModel createFromParcel(Parcel source) {
            if(AndroidInstantRuntime.support($ipChange,"39211")){
                return (MissionModel)$ipChange.ipc$dispatch("39211",new Object[]{this,source});
            }
            return new MissionModel(source);
        }

        @Override
        public MissionModel[] newArray(int size) {
            if(AndroidInstantRuntime.support($ipChange,"39221")){
                return (MissionModel[])$ipChange.ipc$dispatch("39221",new Object[]{this,size});
            }
            // The returned array holds only nulls; the framework fills the slots.
            return new MissionModel[size];
        }
    };

    /**
     * Single reward entry with a name, an icon and a long rewardNum, parcelled as two strings then
     * one long; it carries its own CREATOR so MissionModel can rebuild lists of it.
     */
    public static class Reward implements Parcelable,Serializable {
        private static transient IpChange $ipChange;

        public String name;
        public String icon;
        public long rewardNum;

        @Override
        public int describeContents() {
            if(AndroidInstantRuntime.support($ipChange,"39199")){
                return (int)$ipChange.ipc$dispatch("39199",new Object[]{this});
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if(AndroidInstantRuntime.support($ipChange,"39202")){
                $ipChange.ipc$dispatch("39202",new Object[]{this,dest,flags});
                return;
            }
            // Reward(Parcel) reads name, icon, then rewardNum, so this order must match it
            // exactly.
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeLong(this.rewardNum);
        }

        public Reward() {
        }

        /**
         * Invoked only through Reward.CREATOR, including when MissionModel rebuilds its rewards
         * list.
         */
        protected Reward(Parcel in) {
            this.name = in.readString();
            this.icon = in.readString();
            this.rewardNum = in.readLong();
        }

        /**
         * Needed by createTypedArrayList in MissionModel(Parcel) as well as by the framework for
         * standalone Reward parcels.
         */
        public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
            private static transient IpChange $ipChange;

            @Override
            public Reward createFromParcel(Parcel source) {
                if(AndroidInstantRuntime.support($ipChange,"39262")){
                    return (Reward)$ipChange.ipc$dispatch("39262",new Object[]{this,source});
                }
                return new Reward(source);
            }

            @Override
            public Reward[] newArray(int size) {
                if(AndroidInstantRuntime.support($ipChange,"39265")){
                    return (Reward[])$ipChange.ipc$dispatch("39265",new Object[]{this,size});
                }
                return new Reward[size];
            }
        };
    }
}
