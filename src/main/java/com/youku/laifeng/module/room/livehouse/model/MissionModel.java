/*
 * Parcelable mission record holding ids, a name and content, integer requirement, percent and
 * status values, and a list of nested Reward entries. writeToParcel writes the scalar fields and
 * then the reward list, and the Parcel constructor reads them back in the same order. Each Reward
 * is flattened through its own writeToParcel and rebuilt through its own Creator. This lets a
 * mission with its rewards travel between Android components as one parcel.
 */
package com.youku.laifeng.module.room.livehouse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MissionModel implements Parcelable {
    public long id;
    public long userMissionId;
    public String name;
    public String content;
    public int requirement;
    public int percent;
    public int missionStatus;
    public int rewardStatus;
    /**
     * Rewards are carried as typed Parcelables, so each element must be a Reward to be rebuilt by
     * Reward.CREATOR.
     */
    public List<Reward> rewards;

    /**
     * Raw-typed Creator: createFromParcel and newArray forward to createModel and createArray,
     * which return MissionModel instances and arrays.
     */
    public static final Creator<MissionModel> CREATOR = new Creator() {
        public MissionModel createModel(Parcel source) {
            return new MissionModel(source);
        }

        public MissionModel[] createArray(int size) {
            return new MissionModel[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.userMissionId);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeInt(this.requirement);
        dest.writeInt(this.percent);
        dest.writeInt(this.missionStatus);
        dest.writeInt(this.rewardStatus);
        // writeTypedList stores the list size and then calls writeToParcel on each Reward, which
        // must line up with createTypedArrayList(Reward.CREATOR) in the constructor.
        dest.writeTypedList(this.rewards);
    }

    public MissionModel() {
    }

    /**
     * Must mirror writeToParcel field by field; a read added or removed here without the matching
     * write corrupts every value after it, including the rewards.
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
        // Rebuilds the list by calling Reward.CREATOR once per stored element; a null list written
        // earlier is read back as null.
        this.rewards = in.createTypedArrayList(Reward.CREATOR);
    }

    /**
     * One reward entry: a name, an icon and a long count, written and read in that order.
     */
    public static class Reward implements Parcelable {
        public String name;
        public String icon;
        public long rewardNum;

        /**
         * Raw-typed Creator delegating to createReward and createRewardArray so MissionModel can
         * rebuild typed Reward lists.
         */
        public static final Creator<Reward> CREATOR = new Creator() {
            public Reward createReward(Parcel source) {
                return new Reward(source);
            }

            public Reward[] createRewardArray(int size) {
                return new Reward[size];
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return createReward(source);
            }

            @Override
            public Object[] newArray(int size) {
                return createRewardArray(size);
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeLong(this.rewardNum);
        }

        public Reward() {
        }

        protected Reward(Parcel in) {
            this.name = in.readString();
            this.icon = in.readString();
            this.rewardNum = in.readLong();
        }
    }
}
