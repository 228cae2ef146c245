/*
 * Parcelable holder for a chat's intimacy level: current degree, level description, level maximum
 * and a recharge flag, rebuilt on the receiving side through CREATOR.
 */
package com.youku.laifeng.im.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntimacyDegree implements Parcelable {
    public double degrees;  //当前亲密度
    public String degreesDesc; //达到的等级描述
    public int degreesMax;  //当前等级的最大值
    public int isHasCharge;  //0 未充值，1已充值，2随机数:此条消息无充值

    public IntimacyDegree() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order (double, string, int, int);
        // changing one side alone shifts every later field.
        dest.writeDouble(this.degrees);
        dest.writeString(this.degreesDesc);
        dest.writeInt(this.degreesMax);
        dest.writeInt(this.isHasCharge);
    }

    protected IntimacyDegree(Parcel in) {
        this.degrees = in.readDouble();
        this.degreesDesc = in.readString();
        this.degreesMax = in.readInt();
        this.isHasCharge = in.readInt();
    }

    public static final Parcelable.Creator<IntimacyDegree> CREATOR = new Parcelable.Creator<IntimacyDegree>() {
        @Override
        public IntimacyDegree createFromParcel(Parcel source) {
            return new IntimacyDegree(source);
        }

        @Override
        public IntimacyDegree[] newArray(int size) {
            return new IntimacyDegree[size];
        }
    };
}
