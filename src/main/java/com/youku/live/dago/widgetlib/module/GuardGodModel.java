/*
 * Holds the display data for one guard entry: name, avatar, time left split into days, hours and
 * minutes, and flags for visibility, online status, empty slot and whether the guard is the user
 * themselves. It can be passed between Android components as a Parcelable, or serialized by Java
 * serialization. The Parcel constructor and writeToParcel must keep the same field order. Android
 * rebuilds instances through CREATOR.
 */
package com.youku.live.dago.widgetlib.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GuardGodModel implements Parcelable,Serializable {

    public GuardGodModel() {
    }

    /**
     * Reads must follow exactly the order writeToParcel uses. A new field has to be added at the
     * same position in both methods, or every later value is read into the wrong field.
     */
    protected GuardGodModel(Parcel in) {
        u  = in.readString();
        i = in.readByte() != 0;
        l  = in.readLong();
        f  = in.readString();
        io  = in.readByte() != 0;;
        ld  = in.readLong();;
        lh  = in.readLong();;
        lm  =  in.readLong();
        n  = in.readString();
        isEmpty = in.readByte() != 0;;
        isSelfGuard = in.readByte() != 0;;
    }

    @Override
    public void writeToParcel(Parcel pc, int flags){
        pc.writeString(u);
        // Each boolean is written as the byte 1 or 0. The constructor reads any nonzero byte back
        // as true.
        pc.writeByte((byte) (i ? 1 : 0));
        pc.writeLong(l);
        pc.writeString(f);
        pc.writeByte((byte) (io ? 1 : 0));
        pc.writeLong(ld);
        pc.writeLong(lh);
        pc.writeLong(lm);
        pc.writeString(n);
        pc.writeByte((byte) (isEmpty ? 1 : 0));
        pc.writeByte((byte) (isSelfGuard ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android finds this static CREATOR field to unparcel instances. newArray only allocates an
     * array of the requested size, and every slot is null.
     */
    public static final Creator<GuardGodModel> CREATOR = new Creator<GuardGodModel>() {
        @Override
        public GuardGodModel createFromParcel(Parcel in) {
            return new GuardGodModel(in);
        }

        @Override
        public GuardGodModel[] newArray(int size) {
            return new GuardGodModel[size];
        }
    };

    /**
     * 用户姓名
     */
    public String u;

    /**
     * 是否可见
     */
    public boolean i;

    /**
     * 创建时间
     */
    public long l;
    /**
     * 用户头像
     */
    public String f;

    /**
     * 是否在线
     */
    public boolean io;


    /**
     * 剩余天数
     */
    public long ld;

    /**
     * 剩余小时数
     */
    public long lh;

    /**
     * 剩余分钟数
     */
    public long lm;


    /**
     * 守护描述
     */
    public String n;

    /**
     * 是否为空位置
     */
    public boolean isEmpty = false;

    /**
     * 是否为用户自己是守护
     */
    public boolean isSelfGuard = false;

}
