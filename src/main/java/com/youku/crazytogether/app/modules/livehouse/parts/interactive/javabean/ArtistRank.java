/*
 * Carries a ranking title, a description and a list of entries between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the fields in the same order, and
 * the list is written as a typed list so that the nested RankEntity.CREATOR can rebuild each
 * entry.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArtistRank implements Parcelable {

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
		// A null rank list is written as a -1 count, which createTypedArrayList reads back as null
		// rather than as an empty list.
		dest.writeTypedList(this.rank);
	}

	public ArtistRank() {
	}

	protected ArtistRank(Parcel in) {
		this.title = in.readString();
		this.desc = in.readString();
		this.rank = in.createTypedArrayList(RankEntity.CREATOR);
	}

	public static final Creator<ArtistRank> CREATOR = new Creator<ArtistRank>() {
		@Override
		public ArtistRank createFromParcel(Parcel source) {
			return new ArtistRank(source);
		}

		@Override
		public ArtistRank[] newArray(int size) {
			return new ArtistRank[size];
		}
	};

	/**
	 * Each entry writes a string, two ints, two strings and a long in this order, and its
	 * constructor reads them in the same sequence; swapping any two would misread every later
	 * field.
	 */
	public static class RankEntity implements Parcelable {
		public String anchorName;
		public int roomId;
		public int anchorId;
		public String anchorResume;
		public String faceUrl;
		public long anchorCoin;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.anchorName);
			dest.writeInt(this.roomId);
			dest.writeInt(this.anchorId);
			dest.writeString(this.anchorResume);
			dest.writeString(this.faceUrl);
			dest.writeLong(this.anchorCoin);
		}

		public RankEntity() {
		}

		protected RankEntity(Parcel in) {
			this.anchorName = in.readString();
			this.roomId = in.readInt();
			this.anchorId = in.readInt();
			this.anchorResume = in.readString();
			this.faceUrl = in.readString();
			this.anchorCoin = in.readLong();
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
