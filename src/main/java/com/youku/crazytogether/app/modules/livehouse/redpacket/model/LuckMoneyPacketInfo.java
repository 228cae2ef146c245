/*
 * Parcelable carrier of a lucky money packet's countdown display data. writeToParcel and the
 * protected Parcel constructor must keep the same order. Only delayTime, remainderTime,
 * remainderTimeInt, title and status cross the parcel, so beenRobSuccesed, id and roomid come back
 * as false, 0 and null after unparceling.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckMoneyPacketInfo implements Parcelable {
	/**
	 * The only status value named here; nothing in this class compares status against it.
	 */
	public static final int status_deley_time = 0;
	public int delayTime;
	public String remainderTime;
	public int remainderTimeInt;
	public String title;
	public int status;
	/** 是否领取过了 */
	public boolean beenRobSuccesed = false;
	/** 红包id */
	public long id;
	/** 房间号 */
	public String roomid;

	@Override
	public int describeContents() {
		return 0;
	}

	public LuckMoneyPacketInfo() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.delayTime);
		dest.writeString(this.remainderTime);
		dest.writeInt(this.remainderTimeInt);
		dest.writeString(this.title);
		dest.writeInt(this.status);
	}

	@Override
	public String toString() {
		return "LuckMoneyPacketInfo{" +
				"delayTime=" + delayTime +
				", remainderTime='" + remainderTime + '\'' +
				", remainderTimeInt=" + remainderTimeInt +
				", title='" + title + '\'' +
				", status=" + status +
				'}';
	}

	protected LuckMoneyPacketInfo(Parcel in) {
		this.delayTime = in.readInt();
		this.remainderTime = in.readString();
		this.remainderTimeInt = in.readInt();
		this.title = in.readString();
		this.status = in.readInt();
	}

	/**
	 * Static CREATOR the Android framework looks up to rebuild instances, here through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<LuckMoneyPacketInfo> CREATOR = new Parcelable.Creator<LuckMoneyPacketInfo>() {
		@Override
		public LuckMoneyPacketInfo createFromParcel(Parcel source) {
			return new LuckMoneyPacketInfo(source);
		}

		@Override
		public LuckMoneyPacketInfo[] newArray(int size) {
			return new LuckMoneyPacketInfo[size];
		}
	};
}
