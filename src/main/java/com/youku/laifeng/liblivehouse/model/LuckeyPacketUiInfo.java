/*
 * Parcelable UI state for a packet display: five text fields, an id and a state. All are written
 * and read back in the same order, and toString prints them for logging.
 */
package com.youku.laifeng.liblivehouse.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckeyPacketUiInfo implements Parcelable {
    public String mTitleText;
    public String mRobPacketCountdownText;
    public String mSecondSummaryText;
    public String mStateSummaryText;
    public String mLinkText;
    public long mId;
    public int state;
    @Override
    public String toString() {
        // Prints id last, after state, not in declaration order.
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

    /**
     * Must mirror writeToParcel: five strings, then the long id, then the int state. A new field
     * has to go at the same position in both methods.
     */
    protected LuckeyPacketUiInfo(Parcel in) {
        mTitleText = in.readString();
        mRobPacketCountdownText = in.readString();
        mSecondSummaryText = in.readString();
        mStateSummaryText = in.readString();
        mLinkText = in.readString();
        mId = in.readLong();
        state = in.readInt();
    }

    /**
     * Empty constructor so callers can build an instance and fill its public fields directly.
     */
    public LuckeyPacketUiInfo(){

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
        dest.writeLong(mId);
        dest.writeInt(state);
    }

    public static final Creator<LuckeyPacketUiInfo> CREATOR = new LuckeyPacketUiInfoCreator();
}
