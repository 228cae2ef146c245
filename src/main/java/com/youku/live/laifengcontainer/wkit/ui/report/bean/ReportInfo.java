/*
 * Carries one report between components as either a Parcelable or a Serializable object. It
 * records who is reported, who reports, the room, the time, and an optional screenshot path and
 * description. writeToParcel and the Parcel constructor must keep the same order and types,
 * because a Parcel is read back by position. CREATOR lets Android rebuild the object from a
 * Parcel, and toString prints all ten fields.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ReportInfo implements Parcelable, Serializable {
    private static transient IpChange $ipChange;
    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so it must
     * keep that name.
     */
    public static final Parcelable.Creator<ReportInfo> CREATOR = new Parcelable.Creator<ReportInfo>() {
        private static transient IpChange $ipChange;

        @Override
        public ReportInfo createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "41718")) {
                return new ReportInfo(in);
            }
            return (ReportInfo) ipChange.ipc$dispatch("41718", new Object[]{this, in});
        }

        @Override
        public ReportInfo[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "41720")) {
                return new ReportInfo[size];
            }
            return (ReportInfo[]) ipChange.ipc$dispatch("41720", new Object[]{this, Integer.valueOf(size)});
        }
    };
    public String picPath;
    /**
     * Stays 1 when built with the no-argument constructor; the Parcel constructor overwrites it
     * with the written value.
     */
    public int reportFrom = 1;
    public String reportNickName;
    public String reportedNickName;
    public long reportedType;
    public long reportedUid;
    public String reportDesc;
    public long reportTime;
    public long reportUid;
    public long roomId;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41745")) {
            return (String) ipChange.ipc$dispatch("41745", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ReportInfo{");
        sb.append("reportedUid=" + this.reportedUid);
        sb.append(", reportedNickName='" + this.reportedNickName + '\'');
        sb.append(", roomId=" + this.roomId);
        // The label here is reportedReason although the field is reportedType.
        sb.append(", reportedReason=" + this.reportedType);
        sb.append(", picPath='" + this.picPath + '\'');
        sb.append(", reportDesc='" + this.reportDesc + '\'');
        sb.append(", reportFrom=" + this.reportFrom);
        sb.append(", reportNickName='" + this.reportNickName + '\'');
        sb.append(", reportUid=" + this.reportUid);
        sb.append(", reportTime=" + this.reportTime);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41747")) {
            return ((Integer) ipChange.ipc$dispatch("41747", new Object[]{this})).intValue();
        }
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41749")) {
            // Written in this order: reportedUid, reportedNickName, roomId, reportedType, picPath,
            // reportDesc, reportFrom, reportNickName, reportUid, reportTime. A new field has to go
            // in at the same place here and in the constructor, or every later value is read into
            // the wrong field.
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
            return;
        }
        ipChange.ipc$dispatch("41749", new Object[]{this, dest, Integer.valueOf(flags)});
    }

    /**
     * Reads the values back in exactly the order writeToParcel used; it is reached through
     * CREATOR.
     */
    protected ReportInfo(Parcel in) {
        this.reportedUid = in.readLong();
        this.reportedNickName = in.readString();
        this.roomId = in.readLong();
        this.reportedType = in.readLong();
        this.picPath = in.readString();
        this.reportDesc = in.readString();
        this.reportFrom = in.readInt();
        this.reportNickName = in.readString();
        this.reportUid = in.readLong();
        this.reportTime = in.readLong();
    }

    /**
     * Used when fields are filled by hand, as ReportUtil's handler does.
     */
    public ReportInfo() {
    }
}
