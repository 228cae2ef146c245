/*
 * Holds the texts, ids and state of one red-packet UI entry and carries them across Android Parcel
 * boundaries. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. CREATOR is what the platform calls to rebuild instances.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckeyPacketUiInfoV2 implements Parcelable {
    public String mTitleText;
    public String robPacketCountdownText;
    public String secondSummaryText;
    public String stateSummaryText;
    public String linkText;
    public long autTime;
    public String nickname;
    public long userid;
    public long mId = 0;
    public int state ;

    public String extra;

    public LuckeyPacketUiInfoV2(){
    }

    @Override
    public String toString() {

        // Only the text fields, state and mId appear here; autTime, nickname, userid and extra are
        // left out, and several labels differ from the field names.
        return "LuckeyPacketUiInfo{" +
                "mTitleText='" + mTitleText + '\'' +
                ", mRobPacketCountdownText='" + robPacketCountdownText + '\'' +
                ", mSecondSummaryText='" + secondSummaryText + '\'' +
                ", mStateSummaryText='" + stateSummaryText + '\'' +
                ", mLinkText='" + linkText + '\'' +
                ", state=" + state +
                ", id=" + mId +
                '}';
    }

    //parcelable 序列化和反序列化

    protected LuckeyPacketUiInfoV2(Parcel in) {
        // Reads follow the write order one for one. Swapping mId and userid would not fail, since
        // both are longs, but would silently exchange their values.
        mTitleText = in.readString();
        robPacketCountdownText = in.readString();
        secondSummaryText = in.readString();
        stateSummaryText = in.readString();
        linkText = in.readString();
        mId = in.readLong();
        state = in.readInt();
        userid = in.readLong();
        nickname = in.readString();
        extra = in.readString();
        autTime = in.readLong();

    }
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // This sequence is the wire format. Any field added here must be read at the same position
        // in the Parcel constructor.
        dest.writeString(mTitleText);
        dest.writeString(robPacketCountdownText);
        dest.writeString(secondSummaryText);
        dest.writeString(stateSummaryText);
        dest.writeString(linkText);
        dest.writeLong(mId);
        dest.writeInt(state);
        dest.writeLong(userid);
        dest.writeString(nickname);
        dest.writeString(extra);
        dest.writeLong(autTime);
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
    public static final Parcelable.Creator<LuckeyPacketUiInfoV2> CREATOR = new Parcelable.Creator<LuckeyPacketUiInfoV2>() {
        @Override
        public LuckeyPacketUiInfoV2 createFromParcel(Parcel in) {
            return new LuckeyPacketUiInfoV2(in);
        }
        @Override
        public LuckeyPacketUiInfoV2[] newArray(int size) {
            // The array's slots start as null; the platform fills them.
            return new LuckeyPacketUiInfoV2[size];
        }
    };
}
