/*
 * Holds look overrides as ints that cross processes in a Parcel. Each getter takes the caller's
 * own value and returns the stored value only when it is non-zero, so 0 means unset. For example,
 * getMainColor(0xFF000000) returns 0xFF000000 while mMainColor is 0. This also means a fully
 * transparent colour, 0x00000000, can never be chosen through this class. The Parcel constructor
 * reads the ten values in the order writeToParcel writes them.
 */
package com.youku.usercenter.passport.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The look the app gives the passport screens, handed to the passport service: each value is the
 * app's (a colour or a resource id) where set, else the passport's own.
 */
public class ThemeBundle implements Parcelable {
    /**
     * Each int below is a colour or a resource id, and 0 stands for unset, which the getters
     * replace with the caller's default.
     */
    private int mMainColor;
    private int mLogo;
    private int mPrimaryBtnBgColor;
    private int mPrimaryBtnTextColor;
    private int mSecondaryBtnBgColor;
    private int mSecondaryBtnTextColor;
    private int mIconClose;
    private int mIconBack;
    private int mIconClear;
    /**
     * Unlike the ints, this has no default argument and is false unless the sender set it.
     */
    private boolean mNoBottomBg;

    public ThemeBundle() {
    }

    /**
     * Must mirror writeToParcel exactly: ten reads in the same order, with the boolean last.
     */
    protected ThemeBundle(Parcel in) {
        mMainColor = in.readInt();
        mLogo = in.readInt();
        mPrimaryBtnBgColor = in.readInt();
        mPrimaryBtnTextColor = in.readInt();
        mSecondaryBtnBgColor = in.readInt();
        mSecondaryBtnTextColor = in.readInt();
        mIconClose = in.readInt();
        mIconBack = in.readInt();
        mIconClear = in.readInt();
        mNoBottomBg = in.readInt() != 0;
    }

    public int getMainColor(int defaultValue) {
        // For example, mMainColor 0 with defaultValue 0xFFFF0000 gives 0xFFFF0000. Any non-zero
        // stored value wins, including a negative ARGB int such as 0xFF00FF00.
        return mMainColor != 0 ? mMainColor : defaultValue;
    }

    public int getLogo(int defaultValue) {
        // A valid Android resource id is never 0, so 0 can stand for unset here without hiding a
        // real id.
        return mLogo != 0 ? mLogo : defaultValue;
    }

    public int getPrimaryBtnBgColor(int defaultValue) {
        return mPrimaryBtnBgColor != 0 ? mPrimaryBtnBgColor : defaultValue;
    }

    public int getPrimaryBtnTextColor(int defaultValue) {
        return mPrimaryBtnTextColor != 0 ? mPrimaryBtnTextColor : defaultValue;
    }

    public int getSecondaryBtnBgColor(int defaultValue) {
        return mSecondaryBtnBgColor != 0 ? mSecondaryBtnBgColor : defaultValue;
    }

    public int getSecondaryBtnTextColor(int defaultValue) {
        return mSecondaryBtnTextColor != 0 ? mSecondaryBtnTextColor : defaultValue;
    }

    public int getIconClose(int defaultValue) {
        return mIconClose != 0 ? mIconClose : defaultValue;
    }

    public int getIconBack(int defaultValue) {
        return mIconBack != 0 ? mIconBack : defaultValue;
    }

    public int getIconClear(int defaultValue) {
        return mIconClear != 0 ? mIconClear : defaultValue;
    }

    public boolean isNoBottomBg() {
        return mNoBottomBg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMainColor);
        dest.writeInt(mLogo);
        dest.writeInt(mPrimaryBtnBgColor);
        dest.writeInt(mPrimaryBtnTextColor);
        dest.writeInt(mSecondaryBtnBgColor);
        dest.writeInt(mSecondaryBtnTextColor);
        dest.writeInt(mIconClose);
        dest.writeInt(mIconBack);
        dest.writeInt(mIconClear);
        // The boolean travels as 1 or 0, and the constructor reads any non-zero value as true.
        dest.writeInt(mNoBottomBg ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeBundle> CREATOR = new Creator<ThemeBundle>() {
        @Override
        public ThemeBundle createFromParcel(Parcel in) {
            return new ThemeBundle(in);
        }

        @Override
        public ThemeBundle[] newArray(int size) {
            return new ThemeBundle[size];
        }
    };
}
