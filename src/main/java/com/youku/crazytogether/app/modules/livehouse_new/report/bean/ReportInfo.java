/*
 * Holds one report about a user in a room and flattens it into an Android Parcel so it can be
 * passed between components. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and with the same types. The public CREATOR field is the factory Android looks
 * up by that name to rebuild instances.
 */
package com.youku.crazytogether.app.modules.livehouse_new.report.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportInfo implements Parcelable{

    public long reportedUid;
    public String reportedNickName;
    public long roomId;

    public int   reportedType;

    public String picPath;//图片

    /**
     * Defaults to 1 only for objects built with the no-argument constructor; the Parcel
     * constructor overwrites it with the value that was written.
     */
    public int reportFrom = 1;//从哪里来

    public String reportDesc;

    public String reportNickName;

    public long reportUid;

    public long reportTime;

    public ReportInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, where reportDesc comes before
     * reportFrom, unlike the field declarations. Reordering either method alone shifts every later
     * value onto the wrong field.
     */
    protected ReportInfo(Parcel in) {
        reportedUid = in.readLong();
        reportedNickName = in.readString();
        roomId = in.readLong();
        reportedType = in.readInt();
        picPath = in.readString();
        reportDesc = in.readString();
        reportFrom = in.readInt();
        reportNickName = in.readString();
        reportUid = in.readLong();
        reportTime = in.readLong();
    }

    @Override
    public String toString() {
        // The reportedType value appears under the label "reportedReason" in this text.
        return "ReportInfo{" +
                "reportedUid=" + reportedUid +
                ", reportedNickName='" + reportedNickName + '\'' +
                ", roomId=" + roomId +
                ", reportedReason=" + reportedType +
                ", picPath='" + picPath + '\'' +
                ", reportDesc='" + reportDesc + '\'' +
                ", reportFrom=" + reportFrom +
                ", reportNickName='" + reportNickName + '\'' +
                ", reportUid=" + reportUid +
                ", reportTime=" + reportTime +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order the Parcel constructor depends on.
        dest.writeLong(reportedUid);
        dest.writeString(reportedNickName);
        dest.writeLong(roomId);
        dest.writeInt(reportedType);
        dest.writeString(picPath);
        dest.writeString(reportDesc);
        dest.writeInt(reportFrom);
        dest.writeString(reportNickName);
        dest.writeLong(reportUid);
        dest.writeLong(reportTime);
    }
    public static final Creator<ReportInfo> CREATOR = new ReportInfoCreator();
}
