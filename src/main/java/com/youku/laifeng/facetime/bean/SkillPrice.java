/*
 * Wraps a single integer price and carries it between Android components as a Parcelable. The
 * price is written and read back as one int.
 */
package com.youku.laifeng.facetime.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SkillPrice implements Parcelable {
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public SkillPrice() {
    }

    protected SkillPrice(Parcel in) {
        // The single int read here must match the single writeInt in writeToParcel.
        this.price = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SkillPrice> CREATOR = new Parcelable.Creator<SkillPrice>() {
        @Override
        public SkillPrice createFromParcel(Parcel source) {
            return new SkillPrice(source);
        }

        @Override
        public SkillPrice[] newArray(int size) {
            return new SkillPrice[size];
        }
    };
}
