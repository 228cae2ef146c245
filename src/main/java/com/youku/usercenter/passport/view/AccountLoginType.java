/*
 * Catalogue of login methods. Each entry ties the key that callers use to an icon, a white icon,
 * label text, a button background and a tracking name. The static lookups scan values() in
 * declaration order and compare keys with TextUtils.equals, so a null or unknown key returns -1 or
 * null. Label text is resolved from resources once per constant, when the enum class is
 * initialized.
 */
package com.youku.usercenter.passport.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.youku.usercenter.passport.login.R;

public enum  AccountLoginType {
    /**
     * These constants use the six-argument constructor. LOGIN_TYPE_SMS and LOGIN_TYPE_SIM share
     * the same icon and white icon but differ in text, background and dot.
     */
    LOGIN_TYPE_TAOBAO("taobao", R.drawable.passport_login_type_icon_taobao, R.drawable.passport_login_type_white_icon_taobao, R.string.passport_login_more_account_taobao_login_text, R.drawable.aliuser_btn_taobao_background, "taobaoLogin"),
    LOGIN_TYPE_ALIPAY("alipay", R.drawable.passport_login_type_icon_alipay, R.drawable.passport_login_type_white_icon_alipay, R.string.passport_login_more_account_alipay_login_text, R.drawable.aliuser_btn_alipay_background, "alipayLogin"),
    LOGIN_TYPE_PASSWORD("password", R.drawable.passport_login_type_icon_pwd, R.drawable.passport_login_type_white_icon_pwd, R.string.passport_login_more_account_pwd_login_text, R.drawable.aliuser_btn_pwd_background, "pwdLogin"),
    LOGIN_TYPE_SMS("smsLogin", R.drawable.passport_login_type_icon_sms, R.drawable.passport_login_type_white_icon_sms, R.string.passport_login_more_account_sms_login_text, R.drawable.aliuser_btn_sms_background, "smsLogin"),
    LOGIN_TYPE_SIM("simLogin", R.drawable.passport_login_type_icon_sms, R.drawable.passport_login_type_white_icon_sms, R.string.passport_login_more_account_sim_login_text, R.drawable.aliuser_btn_sim_background, "oneKeyLogin"),
    LOGIN_TYPE_WEIXIN("weixin", R.drawable.passport_login_type_icon_weixin, R.drawable.passport_login_type_white_icon_weixin, R.string.passport_login_more_account_weixin_login_text, R.drawable.aliuser_btn_weixin_background, "wechatLogin"),
    LOGIN_TYPE_WEIBO("weibo", R.drawable.passport_login_type_icon_weibo, R.drawable.passport_login_type_white_icon_weibo, R.string.passport_login_more_account_weibo_login_text, R.drawable.aliuser_btn_weibo_background, "weiboLogin"),
    LOGIN_TYPE_QQ("qq", R.drawable.passport_login_type_icon_qq, R.drawable.passport_login_type_white_icon_qq, R.string.passport_login_more_account_qq_login_text, R.drawable.aliuser_btn_qq_background, "tencentLogin"),
    /**
     * The fingerprint entry uses the short constructor, so its white icon and background are -1
     * and its text stays null.
     */
    LOGIN_TYPE_FINGER("fingerprintLogin", R.drawable.passport_login_type_icon_finger, "fingerLogin");

    public final String loginType;
    public final String dot;
    private final int loginIcon;
    private final int whiteLoginIcon;
    private final int loginBgColor;
    /**
     * Not final, because the long constructor assigns it inside try/catch.
     */
    private String loginText;

    AccountLoginType(String loginType, int loginIcon, String dot) {
        this.loginType = loginType;
        this.loginIcon = loginIcon;
        this.whiteLoginIcon = -1;
        this.loginBgColor = -1;
        this.dot = dot;
    }

    AccountLoginType(String loginType, int loginIcon, int whiteLoginIcon, int text, int bgColor, String dot) {
        this.loginType = loginType;
        this.loginIcon = loginIcon;
        this.whiteLoginIcon = whiteLoginIcon;
        this.loginBgColor = bgColor;
        this.dot = dot;
        // Any exception from the context or string lookup leaves an empty label. Without this,
        // class initialization would fail and the whole enum would become unusable.
        try {
            loginText = DataProviderFactory.getApplicationContext().getString(text);
        } catch (Exception ex) {
            loginText = "";
        }
    }

    /**
     * Unlike the other lookups, this one also answers for fingerprintLogin and returns its icon.
     */
    public static int getLoginIcon(String loginType) {
        for (AccountLoginType loginTypeData : AccountLoginType.values()) {
            if (TextUtils.equals(loginType, loginTypeData.loginType)) {
                return loginTypeData.loginIcon;
            }
        }
        return -1;
    }

    public static int getLoginWhiteIcon(String loginType) {
        for (AccountLoginType loginTypeData : AccountLoginType.values()) {
            // The check is on the argument, not the loop item. For fingerprintLogin the loop stops
            // on its first pass and returns -1, while other keys are matched normally.
            if (TextUtils.equals(loginType, AccountLoginType.LOGIN_TYPE_FINGER.loginType)) {
                break;
            }
            if (TextUtils.equals(loginType, loginTypeData.loginType)) {
                return loginTypeData.whiteLoginIcon;
            }
        }
        return -1;
    }

    public static String getLoginText(String loginType) {
        for (AccountLoginType loginTypeData : AccountLoginType.values()) {
            // Same early exit: fingerprintLogin gets null, just as an unknown key does.
            if (TextUtils.equals(loginType, AccountLoginType.LOGIN_TYPE_FINGER.loginType)) {
                break;
            }
            if (TextUtils.equals(loginType, loginTypeData.loginType)) {
                return loginTypeData.loginText;
            }
        }
        return null;
    }

    public static Drawable getLoginBgDrawable(String loginType) {
        for (AccountLoginType loginTypeData : AccountLoginType.values()) {
            if (TextUtils.equals(loginType, AccountLoginType.LOGIN_TYPE_FINGER.loginType)) {
                break;
            }
            if (TextUtils.equals(loginType, loginTypeData.loginType)) {
                // The background resource id is resolved through the application context on every
                // call. The fingerprint entry's -1 id is never reached here because of the early
                // exit.
                return DataProviderFactory.getApplicationContext().getResources().getDrawable(loginTypeData.loginBgColor);
            }
        }
        return null;
    }
}
