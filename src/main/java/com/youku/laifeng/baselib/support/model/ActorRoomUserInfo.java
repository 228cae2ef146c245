/*
 * Carries a user's profile, coin balance and room moderation state as three nested value objects.
 * These can pass between Android components as Parcelables and can also go through Java
 * serialization. The outer object writes its three parts with writeParcelable and reads them back
 * in the same order. Each nested class writes its own fields in a fixed sequence that its Parcel
 * constructor reads back in exactly that sequence. toString renders each level as JSON-like text,
 * embedding each part's own toString output.
 */
package com.youku.laifeng.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ActorRoomUserInfo implements Parcelable,  Serializable{

	public UserEntity user;
	public AccountEntity account;
	public RoomStatus roomStatus;

	/**
	 * The no-arg constructor fills all three parts with empty objects so callers can set fields
	 * without null checks; the Parcel constructor instead keeps whatever readParcelable returns.
	 */
	public ActorRoomUserInfo() {
		user = new UserEntity();
		account = new AccountEntity();
		roomStatus = new RoomStatus();
	}
	@Override
	public String toString() {
		return "{\"user\":" + user + ",\"account\":" + account + ",\"roomStatus\":" + roomStatus + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order user, account, roomStatus must match the reads in the Parcel constructor,
		// since a Parcel has no field names and a swapped order would unpack bytes as the wrong
		// type.
		dest.writeParcelable(this.user, flags);
		dest.writeParcelable(this.account, flags);
		dest.writeParcelable(this.roomStatus, flags);
	}

	protected ActorRoomUserInfo(Parcel in) {
		// Each read passes the nested class's own class loader so the Parcel can locate that
		// class's CREATOR when rebuilding it.
		this.user = in.readParcelable(UserEntity.class.getClassLoader());
		this.account = in.readParcelable(AccountEntity.class.getClassLoader());
		this.roomStatus = in.readParcelable(RoomStatus.class.getClassLoader());
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances and typed arrays
	 * from a Parcel.
	 */
	public static final Creator<ActorRoomUserInfo> CREATOR = new Creator<ActorRoomUserInfo>() {
		@Override
		public ActorRoomUserInfo createFromParcel(Parcel in) {
			return new ActorRoomUserInfo(in);
		}

		@Override
		public ActorRoomUserInfo[] newArray(int size) {
			return new ActorRoomUserInfo[size];
		}
	};

	public static class UserEntity implements Parcelable ,  Serializable{

		/** 用户ID**/
		public long id;
		/** 优酷的uid**/
		public long ytid;
		/** 用户的昵称**/
		public String nickName;
		/** 用户头像**/
		public String faceUrl;
		/** 是否是主播**/
		public boolean isAnchor;
		/** 是否是当前房间主播**/
		public boolean isRoomAnchor;
		/** 是否已经登陆**/
		public boolean isLogined;
		/** 用户等级 **/
		public long userLevel;
		/** 性别 **/
		public int gender;
		/** 是否是粉丝 **/
		public boolean isFan;
		/** 用户权力 **/
		public int rights;
		/** 用户角色 **/
		public int roles;
		/** 是否首冲用户 **/
		public boolean firstCharge;
		/** 是否是神秘用户 **/
		public boolean isMysteryUser;
		/** 神秘用户申请上麦做提示**/
		public String mysteryUserApplyOnMicToast;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(this.id);
			dest.writeLong(this.ytid);
			dest.writeString(this.nickName);
			dest.writeString(this.faceUrl);
			// The write order differs from the declaration order, with the toast string placed
			// before the flags and isRoomAnchor after roles; only agreement with the constructor's
			// read order matters.
			dest.writeString(this.mysteryUserApplyOnMicToast);
			// Each boolean takes one byte, written as 1 or 0, and the reader treats any nonzero
			// byte as true.
			dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
			dest.writeByte(this.isLogined ? (byte) 1 : (byte) 0);
			dest.writeLong(this.userLevel);
			dest.writeInt(this.gender);
			dest.writeByte(this.isFan ? (byte) 1 : (byte) 0);
			dest.writeInt(this.rights);
			dest.writeInt(this.roles);
			dest.writeByte(this.isRoomAnchor ? (byte) 1 : (byte) 0);
			dest.writeByte(this.firstCharge ? (byte) 1 : (byte) 0);
			dest.writeByte(this.isMysteryUser ? (byte) 1 : (byte) 0);
		}

		public UserEntity() {
		}

		/**
		 * Reads follow the write order exactly: id, ytid, three strings, isAnchor, isLogined,
		 * userLevel, gender, isFan, rights, roles, isRoomAnchor, firstCharge and isMysteryUser.
		 * Adding a field means inserting it at the same position in both methods.
		 */
		protected UserEntity(Parcel in) {
			this.id = in.readLong();
			this.ytid = in.readLong();
			this.nickName = in.readString();
			this.faceUrl = in.readString();
			this.mysteryUserApplyOnMicToast = in.readString();
			this.isAnchor = in.readByte() != 0;
			this.isLogined = in.readByte() != 0;
			this.userLevel = in.readLong();
			this.gender = in.readInt();
			this.isFan = in.readByte() != 0;
			this.rights = in.readInt();
			this.roles = in.readInt();
			this.isRoomAnchor = in.readByte() != 0;
			this.firstCharge = in.readByte() != 0;
			this.isMysteryUser = in.readByte() != 0;
		}

		public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
			@Override
			public UserEntity createFromParcel(Parcel source) {
				return new UserEntity(source);
			}

			@Override
			public UserEntity[] newArray(int size) {
				return new UserEntity[size];
			}
		};

		@Override
		public String toString() {
			// String fields are wrapped in quotes while numbers and booleans are written bare, so
			// id 7 and nickName "a" give {"id":7,...,"nickName":"a",...}.
			return "{" + "\"id\":" + id + ",\"ytid\":" + ytid + ",\"nickName\":\"" + nickName + "\"" + ",\"faceUrl\":\"" + faceUrl + "\"" + ",\"isAnchor\":" + isAnchor + ",\"isRoomAnchor\":" + isRoomAnchor + ",\"isLogined\":" + isLogined + ",\"userLevel\":" + userLevel + ",\"gender\":" + gender + ",\"isFan\":" + isFan + ",\"rights\":" + rights + ",\"roles\":" + roles + ",\"firstCharge\":" + firstCharge + ",\"isMysteryUser\":" + isMysteryUser + ",\"mysteryUserApplyOnMicToast\":\"" + mysteryUserApplyOnMicToast + "\"}";
		}
	}

	public static class AccountEntity implements Parcelable ,  Serializable{

		/** 金币**/
		public long coins;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The account state is a single long, so the Parcel carries exactly eight bytes for
			// it.
			dest.writeLong(this.coins);
		}

		public AccountEntity() {
		}

		protected AccountEntity(Parcel in) {
			this.coins = in.readLong();
		}

		public static final Creator<AccountEntity> CREATOR = new Creator<AccountEntity>() {
			@Override
			public AccountEntity createFromParcel(Parcel source) {
				return new AccountEntity(source);
			}

			@Override
			public AccountEntity[] newArray(int size) {
				return new AccountEntity[size];
			}
		};

		@Override
		public String toString() {
			return "{\"coins\":" + coins + "}";
		}
	}

	public static class RoomStatus implements Parcelable ,  Serializable{

		/** 是否被当前房间禁言**/
		public boolean banSpeak;
		/** 是否被当前房间踢出**/
		public boolean kickOut;
		/** 是否被全平台禁言**/
		public boolean roomBanSpeak;
		/** 是否被全平台踢出**/
		public boolean roomKickOut;
		/** 被全平台踢出时候的反馈语**/
		public String roomKickOutMsg;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Four flag bytes come first, then the message string, and the constructor below reads
			// them in the same order.
			dest.writeByte(this.banSpeak ? (byte) 1 : (byte) 0);
			dest.writeByte(this.kickOut ? (byte) 1 : (byte) 0);
			dest.writeByte(this.roomBanSpeak ? (byte) 1 : (byte) 0);
			dest.writeByte(this.roomKickOut ? (byte) 1 : (byte) 0);
			dest.writeString(this.roomKickOutMsg);
		}

		public RoomStatus() {
		}

		/**
		 * A null roomKickOutMsg written by writeString comes back as null from readString.
		 */
		protected RoomStatus(Parcel in) {
			this.banSpeak = in.readByte() != 0;
			this.kickOut = in.readByte() != 0;
			this.roomBanSpeak = in.readByte() != 0;
			this.roomKickOut = in.readByte() != 0;
			this.roomKickOutMsg = in.readString();
		}

		public static final Creator<RoomStatus> CREATOR = new Creator<RoomStatus>() {
			@Override
			public RoomStatus createFromParcel(Parcel source) {
				return new RoomStatus(source);
			}

			@Override
			public RoomStatus[] newArray(int size) {
				return new RoomStatus[size];
			}
		};

		@Override
		public String toString() {
			// roomKickOutMsg is the only quoted value here, and the four flags print as bare true
			// or false.
			return "{\"banSpeak\":" + banSpeak + ",\"kickOut\":" + kickOut + ",\"roomBanSpeak\":" + roomBanSpeak + ",\"roomKickOut\":" + roomKickOut + ",\"roomKickOutMsg\":\"" + roomKickOutMsg + "\"}";
		}
	}
}
