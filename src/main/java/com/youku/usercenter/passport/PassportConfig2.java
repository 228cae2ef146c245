/*
 * Holds the app's passport settings in public fields that the rest of the passport reads directly
 * once the config is passed to PassportManager.initialize. A Builder fills one instance through
 * chained setters and hands that same instance out from build. Fields with no setter keep their
 * field defaults unless code writes them directly. Two static checks decide whether past password
 * and SMS logins are kept for the next login screen.
 */
package com.youku.usercenter.passport;

import android.content.Context;

import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.activity.RegisterActivity;
import com.youku.usercenter.passport.callback.LauncherCallback;
import com.youku.usercenter.passport.config.SwitchConfig;

import java.util.HashMap;

/**
 * How the app set the passport up: its keys, the login kinds and third-party apps it offers, the
 * server environment, and which login screens it shows and how they look.
 */
public class PassportConfig2 {
    /**
     * Stored exactly as given to the Builder; PassportManager.initialize reads it and keeps only
     * its application context, so it must not be null by then.
     */
    public Context mContext;
    /**
     * Read through PassportManager.getFontScale, which also answers 1.0f while no config has been
     * set.
     */
    public float mFontScale = 1.0f;
    public String mHelpUrl;
    public String helpUrl;
    public String mChildUrl;
    public String mBindUrl;
    public String bindProtocolUrl;
    public String mAppId;
    public String mAppSecret;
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
    public boolean mDebug;
    public HashMap<String, String> mExtraParams;
    /**
     * PassportManager maps this to the account SDK's environment: DOMAIN_PRE gives the pre-release
     * one, DOMAIN_TEST and DOMAIN_TRUNK give the dev one, and this default gives the online one.
     */
    public Domain mDomain = Domain.DOMAIN_ONLINE;
    public boolean mUseMtop;
    public boolean mUseOrange;
    public int mOrientation;
    public String mAgreementUrl;
    public String mPrivacyUrl;
    public String mAuthSdkInfo;
    public boolean mHideAccountPhoneSwitch;
    public boolean mNeedNormalGuideLogin;
    public boolean mFullyCustomizeNormalGuideLoginFragment;
    public boolean mIsCar;

    public boolean accountLoginEnabled;
    public boolean numberAuthEnabled;
    public boolean recommendLoginEnabled;
    public Class recommendFragmentClass;
    public Class loginFragmentClass;
    /**
     * PassportManager opens this class for every login request once initialized, so replacing it
     * redirects all login screens.
     */
    public Class loginActivityClass = LoginActivity.class;
    public Class registerActivityClass = RegisterActivity.class;
    public LauncherCallback launcherCallback;

    /**
     * Field initializers run in declaration order, so the two copies below start as THEME_YOUKU;
     * setTheme is the only place that keeps all three in step afterwards.
     */
    public PassportTheme theme = PassportTheme.THEME_YOUKU;
    public PassportTheme mUiConfig = theme;
    public PassportTheme mThemeConfig = theme;

    /**
     * Whether a password login is remembered on this device for the next login screen.
     */
    public static boolean isSavePwdRecordEnabled() {
        // Saving is on by default: turning the remote switch on disables it, and this returns
        // false.
        return !SwitchConfig.isSwitchOn("rollback_save_record");
    }

    /**
     * Whether an SMS login is remembered on this device for the next login screen.
     */
    public static boolean isSaveSmsRecordEnabled() {
        // Reads the same switch as the password check, so one switch turns both kinds of saved
        // login on or off together.
        return !SwitchConfig.isSwitchOn("rollback_save_record");
    }

    /**
     * Every setter writes straight into one config object and returns the builder, so calls can be
     * chained in any order, and a later call to the same setter replaces the earlier value.
     */
    public static class Builder {
        private final PassportConfig2 mConfig = new PassportConfig2();

        /**
         * The context is not checked or converted here.
         */
        public Builder(Context context) {
            mConfig.mContext = context;
        }

        public Builder setAppInfo(String appId, String appSecret) {
            mConfig.mAppId = appId;
            mConfig.mAppSecret = appSecret;
            return this;
        }

        public Builder setLoginSupport(boolean qq, boolean mm, boolean weibo, boolean taobao, boolean alipay) {
            mConfig.mQQLoginSupport = qq;
            mConfig.mMMLoginSupport = mm;
            mConfig.mWeiboLoginSupport = weibo;
            mConfig.mTaobaoLoginSupport = taobao;
            mConfig.mAlipayLoginSupport = alipay;
            return this;
        }

        public Builder setSnsAppIds(String qqAppId, String mmAppId, String weiboAppId, String weiboRedirectUrl,
                                    String alipayAppId, String alipayPid, String alipaySignType) {
            mConfig.mQQAppId = qqAppId;
            mConfig.mMMAppId = mmAppId;
            mConfig.mWeiboAppId = weiboAppId;
            mConfig.mWeiboRedirectUrl = weiboRedirectUrl;
            mConfig.mAlipayAppId = alipayAppId;
            mConfig.mAlipayPid = alipayPid;
            mConfig.mAlipaySignType = alipaySignType;
            return this;
        }

        public Builder setDebug(boolean value) {
            mConfig.mDebug = value;
            return this;
        }

        public Builder setExtraParams(HashMap<String, String> value) {
            mConfig.mExtraParams = value;
            return this;
        }

        public Builder setDomain(Domain value) {
            mConfig.mDomain = value;
            return this;
        }

        public Builder setUseMtop(boolean value) {
            mConfig.mUseMtop = value;
            return this;
        }

        public Builder setUseOrange(boolean value) {
            mConfig.mUseOrange = value;
            return this;
        }

        public Builder setOrientation(int value) {
            mConfig.mOrientation = value;
            return this;
        }

        public Builder setAgreementUrl(String value) {
            mConfig.mAgreementUrl = value;
            return this;
        }

        public Builder setPrivacyUrl(String value) {
            mConfig.mPrivacyUrl = value;
            return this;
        }

        public Builder setAuthSdkInfo(String value) {
            mConfig.mAuthSdkInfo = value;
            return this;
        }

        public Builder setHideAccountPhoneSwitch(boolean value) {
            mConfig.mHideAccountPhoneSwitch = value;
            return this;
        }

        public Builder setNeedNormalGuideLogin(boolean value) {
            mConfig.mNeedNormalGuideLogin = value;
            return this;
        }

        public Builder setFullyCustomizeNormalGuideLoginFragment(boolean value) {
            mConfig.mFullyCustomizeNormalGuideLoginFragment = value;
            return this;
        }

        public Builder setIsCar(boolean value) {
            mConfig.mIsCar = value;
            return this;
        }

        public Builder setFontScale(float value) {
            mConfig.mFontScale = value;
            return this;
        }

        /**
         * Writes both help URL fields so code reading either name sees the same value.
         */
        public Builder setHelperUrl(String url) {
            mConfig.mHelpUrl = url;
            mConfig.helpUrl = url;
            return this;
        }

        /**
         * Sets all three theme fields at once, since each was copied from theme when the object
         * was made and would otherwise keep the old value.
         */
        public Builder setTheme(PassportTheme theme) {
            mConfig.theme = theme;
            mConfig.mUiConfig = theme;
            mConfig.mThemeConfig = theme;
            return this;
        }

        /**
         * No copy is made: the builder's own object is returned, so calling a setter after build
         * still changes the config already handed out.
         */
        public PassportConfig2 build() {
            return mConfig;
        }
    }
}
