/*
 * Parcelable view state for a red packet: display texts, a state code, the packet id, and the
 * sender's userid, nickname, faceurl and aut. Every field is written to the Parcel and read back,
 * so a round trip restores the whole object.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckeyPacketUiInfoV2 implements Parcelable {

    //title 标题
    public String mTitleText;
    //rob倒计时
    public String mRobPacketCountdownText;
    public String mSecondSummaryText;
    public String mStateSummaryText;
    public String mLinkText;


    public int state;

    //红包id
    public long mId;

    //用户id
    public int userid;
    public String nickname;
    public String faceurl;

    public int aut;

    @Override
    public String toString() {
        // Prints only the texts, the state and the id; userid, nickname, faceurl and aut are left
        // out.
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
        // Writes eleven values in a fixed order: five strings, a long, two ints, two strings and
        // an int. The Parcel constructor must read them back in exactly this order, because a
        // Parcel carries no field names and a mismatch would shift every later value.
        dest.writeString(this.mTitleText);
        dest.writeString(this.mRobPacketCountdownText);
        dest.writeString(this.mSecondSummaryText);
        dest.writeString(this.mStateSummaryText);
        dest.writeString(this.mLinkText);
        dest.writeLong(this.mId);
        dest.writeInt(this.state);
        dest.writeInt(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.faceurl);
        dest.writeInt(this.aut);
    }

    public LuckeyPacketUiInfoV2() {
    }

    protected LuckeyPacketUiInfoV2(Parcel in) {
        this.mTitleText = in.readString();
        this.mRobPacketCountdownText = in.readString();
        this.mSecondSummaryText = in.readString();
        this.mStateSummaryText = in.readString();
        this.mLinkText = in.readString();
        this.mId = in.readLong();
        this.state = in.readInt();
        this.userid = in.readInt();
        this.nickname = in.readString();
        this.faceurl = in.readString();
        this.aut = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray only allocates
     * an array whose slots are null.
     */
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
}
