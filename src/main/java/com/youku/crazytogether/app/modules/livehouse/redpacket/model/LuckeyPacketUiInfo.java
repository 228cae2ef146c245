/*
 * Parcelable bundle of display strings, a state code and an id for one red packet, the type handed
 * to LuckeyPacketUiListener callbacks. All seven fields are written and read back in the same
 * order: five strings, then mId as a long, then state as an int. Adding a field means changing
 * writeToParcel and the Parcel constructor at the same position, or later fields are read
 * misaligned.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckeyPacketUiInfo implements Parcelable {
	// 显示的一些参数范类

	/**
	 * 红包标题
	 */
	public String mTitleText;
	/**
	 * 抢红包倒计时
	 */
	public String mRobPacketCountdownText;

	/**
	 * 第2行summary
	 */
	public String mSecondSummaryText;

	/**
	 * 领取状态summary
	 */
	public String mStateSummaryText;
	/**
	 * 领取状态summary 中link text
	 */
	public String mLinkText;

	public int state;

	public long mId;

	/**
	 * Empty instance; all strings start null, and state and mId start at 0.
	 */
	public LuckeyPacketUiInfo() {
		super();
	}

	@Override
	public String toString() {
		return "LuckeyPacketUiInfo{" +
				"mTitleText='" + mTitleText + '\'' +
				", mRobPacketCountdownText='" + mRobPacketCountdownText + '\'' +
				", mSecondSummaryText='" + mSecondSummaryText + '\'' +
				", mStateSummaryText='" + mStateSummaryText + '\'' +
				", mLinkText='" + mLinkText + '\'' +
				", state=" + state +
				", id=" + mId +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitleText);
		dest.writeString(mRobPacketCountdownText);
		dest.writeString(mSecondSummaryText);
		dest.writeString(mStateSummaryText);
		dest.writeString(mLinkText);
		// mId is written before state even though state is declared first; the Parcel constructor
		// reads them in this same order.
		dest.writeLong(mId);
		dest.writeInt(state);
	}

	protected LuckeyPacketUiInfo(Parcel in) {
		mTitleText = in.readString();
		mRobPacketCountdownText = in.readString();
		mSecondSummaryText = in.readString();
		mStateSummaryText = in.readString();
		mLinkText = in.readString();
		mId = in.readLong();
		state = in.readInt();
	}

	public static final Creator<LuckeyPacketUiInfo> CREATOR = new Creator<LuckeyPacketUiInfo>() {
		@Override
		public LuckeyPacketUiInfo createFromParcel(Parcel source) {
			return new LuckeyPacketUiInfo(source);
		}

		@Override
		public LuckeyPacketUiInfo[] newArray(int size) {
			return new LuckeyPacketUiInfo[size];
		}
	};
}
