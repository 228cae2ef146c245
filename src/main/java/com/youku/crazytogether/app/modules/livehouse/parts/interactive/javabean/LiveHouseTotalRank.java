/*
 * Carries a title, a description and a typed list of contributor entries across a Parcel. Its own
 * nested RankEntity, not the one in ArtistRank, supplies the CREATOR that the list is rebuilt
 * with, so this list reads back only entries written in this class's layout.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 总贡献榜
 */

public class LiveHouseTotalRank implements Parcelable {

	public String title;
	public String desc;
	public List<RankEntity> rank;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.desc);
		// The write order title, desc, rank must match the constructor's read order; a null list
		// comes back as null.
		dest.writeTypedList(this.rank);
	}

	public LiveHouseTotalRank() {
	}

	protected LiveHouseTotalRank(Parcel in) {
		this.title = in.readString();
		this.desc = in.readString();
		this.rank = in.createTypedArrayList(RankEntity.CREATOR);
	}

	/**
	 * Android finds this static field by name when unparceling.
	 */
	public static final Creator<LiveHouseTotalRank> CREATOR = new Creator<LiveHouseTotalRank>() {
		@Override
		public LiveHouseTotalRank createFromParcel(Parcel source) {
			return new LiveHouseTotalRank(source);
		}

		@Override
		public LiveHouseTotalRank[] newArray(int size) {
			return new LiveHouseTotalRank[size];
		}
	};

	/**
	 * Fields go out as int, string, long, string, long, with level first, and the constructor
	 * reads them back in exactly this order.
	 */
	public static class RankEntity implements Parcelable {
		public int level;
		public String faceUrl;
		public long sendCoins;
		public String nickName;
		public long userId;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.level);
			dest.writeString(this.faceUrl);
			dest.writeLong(this.sendCoins);
			dest.writeString(this.nickName);
			dest.writeLong(this.userId);
		}

		public RankEntity() {
		}

		protected RankEntity(Parcel in) {
			this.level = in.readInt();
			this.faceUrl = in.readString();
			this.sendCoins = in.readLong();
			this.nickName = in.readString();
			this.userId = in.readLong();
		}

		public static final Creator<RankEntity> CREATOR = new Creator<RankEntity>() {
			@Override
			public RankEntity createFromParcel(Parcel source) {
				return new RankEntity(source);
			}

			@Override
			public RankEntity[] newArray(int size) {
				return new RankEntity[size];
			}
		};
	}
}
