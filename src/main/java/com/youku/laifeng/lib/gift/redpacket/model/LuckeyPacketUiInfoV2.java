/*
 * Holds display strings plus state, id, user and aut values as a Parcelable. writeToParcel emits
 * all eleven instance fields in one fixed order, and the Parcel constructor reads them back in
 * that same order, so a parcelled copy keeps every field. CREATOR builds instances through that
 * constructor.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LuckeyPacketUiInfoV2 implements Parcelable {
    private static transient IpChange $ipChange;
    public String mTitleText;
    public String robCountdownText;
    public String secondSummaryText;
    public String stateSummaryText;

    public String linkText;
    public int state;//红包领取状态
    public long mId; //红包id


    public long userid;
    public String nickname;
    public String extraText;

    public long aut;

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        // When support reports a replacement for id 38937, ipc$dispatch answers instead. The
        // guards in the other methods work the same way, each with its own id.
        if (AndroidInstantRuntime.support(change, "38937")) {
            return (Integer) change.ipc$dispatch("38937", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38939")) {
            change.ipc$dispatch("38939", new Object[]{this, dest, flags});
            return;
        }
        // The sequence is five strings, then mId, state, userid, nickname, extraText and aut. mId
        // goes ahead of state even though state is declared first. The Parcel stores no field
        // names, so any drift between this method and the constructor shifts every later value.
        dest.writeString(mTitleText);
        dest.writeString(robCountdownText);
        dest.writeString(secondSummaryText);
        dest.writeString(stateSummaryText);
        dest.writeString(linkText);
        dest.writeLong(mId);
        dest.writeInt(state);
        dest.writeLong(userid);
        dest.writeString(nickname);
        dest.writeString(extraText);
        dest.writeLong(aut);
    }

    public LuckeyPacketUiInfoV2() {
    }

    /**
     * Must stay in lockstep with writeToParcel, including reading mId before state. A new field
     * must be appended at the same position in both places.
     */
    protected LuckeyPacketUiInfoV2(Parcel in) {
        mTitleText = in.readString();
        robCountdownText = in.readString();
        secondSummaryText = in.readString();
        stateSummaryText = in.readString();
        linkText = in.readString();
        mId = in.readLong();
        state = in.readInt();
        userid = in.readLong();
        nickname = in.readString();
        extraText = in.readString();
        aut = in.readLong();
    }

    public static final Creator<LuckeyPacketUiInfoV2> CREATOR = new Creator<LuckeyPacketUiInfoV2>() {
        @Override
        public LuckeyPacketUiInfoV2 createFromParcel(Parcel source) {
            return new LuckeyPacketUiInfoV2(source);
        }

        @Override
        public LuckeyPacketUiInfoV2[] newArray(int size) {
            return new LuckeyPacketUiInfoV2[size];
        }
    };

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38934")) {
            return (String) change.ipc$dispatch("38934", new Object[]{this});
        }
        // Some labels differ from the field names, and mId prints as id. userid, nickname,
        // extraText and aut are left out.
        return "LuckeyPacketUiInfo{" +
                "mTitleText='" + mTitleText + '\'' +
                ", mRobPacketCountdownText='" + robCountdownText + '\'' +
                ", mSecondSummaryText='" + secondSummaryText + '\'' +
                ", mStateSummaryText='" + stateSummaryText + '\'' +
                ", mLinkText='" + linkText + '\'' +
                ", state=" + state +
                ", id=" + mId +
                '}';
    }
}
