/*
 * Parcelable ranking list: a title, a description and a list of per-user rows. Each row carries
 * level, face URL, sent coins, nickname and a long user id. The nested RankEntity shares its name
 * with the one in ArtistRank but is a separate type with other fields. Inside this file the name
 * resolves to the local class, so the list is written and rebuilt with these rows. As in the other
 * parcelables, the write order and the read order must match field for field.
 */
package com.youku.crazytogether.livehouse.module.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveHouseTotalRank implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        // The count goes first and then each row; a null list round-trips as null.
        dest.writeTypedList(this.rank);
    }

    public LiveHouseTotalRank() {
    }

    protected LiveHouseTotalRank(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        // Uses this file's RankEntity.CREATOR, so only rows written by this class's writeToParcel
        // can be read back here.
        this.rank = in.createTypedArrayList(RankEntity.CREATOR);
    }

    public static final Parcelable.Creator<LiveHouseTotalRank> CREATOR = new Parcelable.Creator<LiveHouseTotalRank>() {
        public LiveHouseTotalRank createFromParcel(Parcel source) {
            return new LiveHouseTotalRank(source);
        }

        public LiveHouseTotalRank[] newArray(int size) {
            return new LiveHouseTotalRank[size];
        }
    };
    public String title;
    public String desc;
    public List<RankEntity> rank;

    public static class RankEntity implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Sequence int, String, long, String, long; userId is a long here, so it takes eight
            // bytes and must be read with readLong.
            dest.writeInt(this.level);
            dest.writeString(this.faceUrl);
            dest.writeLong(this.sendCoins);
            dest.writeString(this.nickName);
            dest.writeLong(this.userId);
        }

        public RankEntity() {
        }

        protected RankEntity(Parcel in) {
            // Mirrors writeToParcel step by step; reading in another order would shift every later
            // value.
            this.level = in.readInt();
            this.faceUrl = in.readString();
            this.sendCoins = in.readLong();
            this.nickName = in.readString();
            this.userId = in.readLong();
        }

        public static final Parcelable.Creator<RankEntity> CREATOR = new Parcelable.Creator<RankEntity>() {
            public RankEntity createFromParcel(Parcel source) {
                return new RankEntity(source);
            }

            public RankEntity[] newArray(int size) {
                return new RankEntity[size];
            }
        };
        public int level;
        public String faceUrl;
        public long sendCoins;
        public String nickName;
        public long userId;
    }
}
