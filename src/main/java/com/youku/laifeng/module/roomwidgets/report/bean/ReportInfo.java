/*
 * Holds one report about a user in a live room and carries it between Android components as a
 * Parcelable. writeToParcel writes the ten fields in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two lists must always change together. CREATOR is the
 * hook the platform uses to rebuild instances and arrays. Objects built with the no-argument
 * constructor start with reportFrom set to 1.
 */
package com.youku.laifeng.module.roomwidgets.report.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 举报信息bean
 */

public class ReportInfo implements Parcelable {
    public long reportedUid; //被举报人ID
    public String reportedNickName;  //被举报人昵称
    public long roomId;  // 房间ID
    public long reportedType; // 被举报内容
    public String picPath;  // 举报图片
    public String reportDesc;  //举报描述
    public int reportFrom = 1;   // 客户端标识
    public String reportNickName; // 举报人昵称
    public long reportUid;  // 举报人ID
    public long reportTime; //举报时间

    public ReportInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with matching types
     * (readInt only for reportFrom). Any mismatch would shift every later field and corrupt the
     * rebuilt object.
     */
    protected ReportInfo(Parcel in) {
        reportedUid = in.readLong();
        reportedNickName = in.readString();
        roomId = in.readLong();
        reportedType = in.readLong();
        picPath = in.readString();
        reportDesc = in.readString();
        reportFrom = in.readInt();
        reportNickName = in.readString();
        reportUid = in.readLong();
        reportTime = in.readLong();
    }


    @Override
    public String toString() {
        // The reportedType value is printed under the label "reportedReason", so log output does
        // not match the field name.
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
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.reportedUid);
        dest.writeString(this.reportedNickName);
        dest.writeLong(this.roomId);
        dest.writeLong(this.reportedType);
        dest.writeString(this.picPath);
        dest.writeString(this.reportDesc);
        dest.writeInt(this.reportFrom);
        dest.writeString(this.reportNickName);
        dest.writeLong(this.reportUid);
        dest.writeLong(this.reportTime);
    }

    /**
     * Unparcelling goes through this creator into the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ReportInfo> CREATOR = new Parcelable.Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel source) {
            return new ReportInfo(source);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };
}
