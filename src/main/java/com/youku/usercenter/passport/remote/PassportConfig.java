/*
 * Carries the app's passport settings across a Parcel. The caller fills the public fields and the
 * ThemeBundle, writeToParcel writes them in one fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Booleans travel as ints 1 or 0, the Domain
 * as its ordinal, and the ThemeBundle as a nested Parcelable. Any field added, removed or moved
 * must change both methods in the same way, or each later value is read into the wrong field.
 */
package com.youku.usercenter.passport.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the app sets the passport up, handed to the passport service: the app's keys, the login
 * kinds it offers, the third-party apps, the server environment and the pages' look.
 */
public class PassportConfig implements Parcelable {
    public String mAppId;
    public String mAppSecret;
    public String mPid;
    public String mGuid;
    public boolean mDebug;
    public String mTheme;
    /**
     * Defaults to DOMAIN_ONLINE so that a config left unset can still be parcelled, since
     * writeToParcel calls mDomain.ordinal(), which throws on null.
     */
    public Domain mDomain = Domain.DOMAIN_ONLINE;
    public boolean mUseMtop;
    public boolean mUseOrange;
    public int orientation;
    public boolean mQQLoginSupport;
    public boolean mMMLoginSupport;
    public boolean mWeiboLoginSupport;
    public boolean mTaobaoLoginSupport;
    public boolean mAlipayLoginSupport;
    public String mQQAppId;
    public String mMMAppId;
    public String mWeiboAppId;
    public String mWeiboRedirectUrl;
    public String mAlipayAppId;
    public String mAlipayPid;
    public String mAlipaySignType;
    public String mHelperUrl;
    public String mAgreementUrl;
    public String mPrivacyUrl;
    public String authSDKInfo;
    public boolean mHideAccountPhoneSwitch;
    public boolean mNeedNormalGuideLogin;
    public boolean mFullyCustomizeNormalGuideLoginFragment;
    public boolean mIsCar;
    /**
     * Private, unlike the other settings, and reached through getThemeBundle and setThemeBundle.
     * It may stay null, because writeParcelable and readParcelable carry a null through.
     */
    private ThemeBundle mThemeBundle;

    public PassportConfig() {
    }

    /**
     * A Parcel keeps no field names, so this read order, matching writeToParcel step for step, is
     * the only link between a value and its field.
     */
    protected PassportConfig(Parcel in) {
        mAppId = in.readString();
        mAppSecret = in.readString();
        mPid = in.readString();
        mGuid = in.readString();
        // Any non-zero int reads back as true, while writeToParcel only ever writes 1 or 0.
        mDebug = in.readInt() != 0;
        mTheme = in.readString();
        // The ordinal is turned back into a constant through Domain.values(), so both sides need
        // the same constant order. An ordinal past the end throws ArrayIndexOutOfBoundsException.
        mDomain = Domain.values()[in.readInt()];
        mUseMtop = in.readInt() != 0;
        mUseOrange = in.readInt() != 0;
        orientation = in.readInt();
        mQQLoginSupport = in.readInt() != 0;
        mMMLoginSupport = in.readInt() != 0;
        mWeiboLoginSupport = in.readInt() != 0;
        mTaobaoLoginSupport = in.readInt() != 0;
        mAlipayLoginSupport = in.readInt() != 0;
        mQQAppId = in.readString();
        mMMAppId = in.readString();
        mWeiboAppId = in.readString();
        mWeiboRedirectUrl = in.readString();
        mAlipayAppId = in.readString();
        mAlipayPid = in.readString();
        mAlipaySignType = in.readString();
        mHelperUrl = in.readString();
        mAgreementUrl = in.readString();
        mPrivacyUrl = in.readString();
        authSDKInfo = in.readString();
        mHideAccountPhoneSwitch = in.readInt() != 0;
        mNeedNormalGuideLogin = in.readInt() != 0;
        mFullyCustomizeNormalGuideLoginFragment = in.readInt() != 0;
        mIsCar = in.readInt() != 0;
        // Uses ThemeBundle's class loader so that the nested object can be rebuilt on the reading
        // side.
        mThemeBundle = in.readParcelable(ThemeBundle.class.getClassLoader());
    }

    public ThemeBundle getThemeBundle() {
        return mThemeBundle;
    }

    public void setThemeBundle(ThemeBundle themeBundle) {
        mThemeBundle = themeBundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppId);
        dest.writeString(mAppSecret);
        dest.writeString(mPid);
        dest.writeString(mGuid);
        dest.writeInt(mDebug ? 1 : 0);
        dest.writeString(mTheme);
        // Writes the constant's position, for example 0 for the first one, so mDomain must not be
        // null here.
        dest.writeInt(mDomain.ordinal());
        dest.writeInt(mUseMtop ? 1 : 0);
        dest.writeInt(mUseOrange ? 1 : 0);
        dest.writeInt(orientation);
        dest.writeInt(mQQLoginSupport ? 1 : 0);
        dest.writeInt(mMMLoginSupport ? 1 : 0);
        dest.writeInt(mWeiboLoginSupport ? 1 : 0);
        dest.writeInt(mTaobaoLoginSupport ? 1 : 0);
        dest.writeInt(mAlipayLoginSupport ? 1 : 0);
        dest.writeString(mQQAppId);
        dest.writeString(mMMAppId);
        dest.writeString(mWeiboAppId);
        dest.writeString(mWeiboRedirectUrl);
        dest.writeString(mAlipayAppId);
        dest.writeString(mAlipayPid);
        dest.writeString(mAlipaySignType);
        dest.writeString(mHelperUrl);
        dest.writeString(mAgreementUrl);
        dest.writeString(mPrivacyUrl);
        dest.writeString(authSDKInfo);
        dest.writeInt(mHideAccountPhoneSwitch ? 1 : 0);
        dest.writeInt(mNeedNormalGuideLogin ? 1 : 0);
        dest.writeInt(mFullyCustomizeNormalGuideLoginFragment ? 1 : 0);
        dest.writeInt(mIsCar ? 1 : 0);
        // The last value in the stream, matching the constructor's final read. The flags are
        // passed on unchanged.
        dest.writeParcelable(mThemeBundle, flags);
    }

    @Override
    public int describeContents() {
        // None of the values holds a file descriptor, so there are no content flags to report.
        return 0;
    }

    /**
     * Parcel readers call this to rebuild a config, and newArray backs reads of typed arrays.
     */
    public static final Creator<PassportConfig> CREATOR = new Creator<PassportConfig>() {
        @Override
        public PassportConfig createFromParcel(Parcel in) {
            return new PassportConfig(in);
        }

        @Override
        public PassportConfig[] newArray(int size) {
            return new PassportConfig[size];
        }
    };
}
