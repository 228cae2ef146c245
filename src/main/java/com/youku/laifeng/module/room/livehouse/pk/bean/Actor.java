/*
 * Parcelable holder for one actor's fields, written to and read from a Parcel field by field.
 * writeToParcel and the Parcel constructor must use the same order of fields, because a Parcel
 * holds no field names. CREATOR is the entry point Android uses to rebuild instances from that
 * stream.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 主播实体类
 */
public class Actor implements Parcelable {
    /**
     * Shared static hook checked at the top of most methods. When AndroidInstantRuntime.support
     * reports it handles the given method id, the call goes to ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    public String uid;
    public String nn;//昵称
    public String rid;//房间ID
    public String fu;//头像地址
    public String wp;//财富等级图片

    /**
     * The STATE_* values are plain ints from 0 to 3. Nothing in this class checks that s holds one
     * of them.
     */
    public static final int STATE_CANINVATE = 0;//在线可邀请

    public static final int STATE_PKING = 1;//PK中

    public static final int STATE_MATCHING = 2;//匹配中

    public static final int STATE_REFUSE = 3;//拒绝

    public int s;//状态

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19082")) {
            return ((Integer) ipChange.ipc$dispatch("19082", new Object[]{this})).intValue();
        }
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    public long d;//加入时间

    public void writeToParcel(Parcel out, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19083")) {
            ipChange.ipc$dispatch("19083", new Object[]{this, out, Integer.valueOf(flags)});
            return;
        }
        // The write order is uid, nn, rid, fu, s, d, wp, so wp comes last even though it is
        // declared earlier. Changing this order without the constructor below makes every later
        // field read the wrong value.
        out.writeString(this.uid);
        out.writeString(this.nn);
        out.writeString(this.rid);
        out.writeString(this.fu);
        out.writeInt(this.s);
        out.writeLong(this.d);
        out.writeString(this.wp);
    }

    public Actor() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Strings that were written as null come back
     * as null.
     */
    protected Actor(Parcel in) {
        this.uid = in.readString();
        this.nn = in.readString();
        this.rid = in.readString();
        this.fu = in.readString();
        this.s = in.readInt();
        this.d = in.readLong();
        this.wp = in.readString();
    }

    /**
     * Android finds this static CREATOR field by reflection when unmarshalling. createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<Actor> CREATOR = new Creator<Actor>() {
        private static transient IpChange $ipChange;

        @Override
        public Actor createFromParcel(Parcel source) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19077")) {
                return (Actor)ipChange.ipc$dispatch("19077", new Object[]{this, source});
            }
            return new Actor(source);
        }

        @Override
        public Actor[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19078")) {
                return (Actor[])ipChange.ipc$dispatch("19078", new Object[]{this, Integer.valueOf(size)});
            }
            // Returns an array of the requested size with every slot null. The Parcel code fills
            // it afterwards.
            return new Actor[size];
        }
    };
}
