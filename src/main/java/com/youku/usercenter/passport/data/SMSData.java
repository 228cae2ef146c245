/*
 * Holds the request data for fetching an SMS verification code: business type, phone number and
 * region, captcha key and code, slider captcha session, extra business parameters, and how the
 * code is delivered and how long it is. Callers set the public fields directly; the defaults are
 * the login business type, no captcha check and text-message delivery. isVoice turns the delivery
 * type into a yes-or-no check.
 */
package com.youku.usercenter.passport.data;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

/**
 * 获取短信验证码所需要的数据
 */
public class SMSData {

    private static transient IpChange $ipChange;

    /**
     * 业务参数标识
     */
    public final static String CODE_TYPE_MOBILE = "mobileCode";
    public final static String CODE_TYPE_VOICE = "voiceCode";
    public final static String CODE_LENGTH_TYPE_SHORT = "short";
    public final static String CODE_LENGTH_TYPE_NORMAL = "normal";

    // 业务参数--被邀请者手机号
    public final static String BIZ_EXTRA_DATA_INVITEE = "invitee";

    /**
     * 业务标识
     */
    @PassportData.BizType
    public String mBizType = "login";
    /**
     * 默认不需要验证验证码
     */
    public boolean mCheckCaptcha = false;
    public String mMobile;
    /**
     * 国家号
     */
    public String mRegion;
    /**
     * 验证码
     */
    public String mCaptchaCode;
    public String mCaptchaKey;

    // 短信验证码类型字段 值应传以下常量：mobileCode | voiceCode，默认为mobileCode
    public String mCodeType = CODE_TYPE_MOBILE;

    // 短信验证码时长字段 值可以不传,normal | short
    public String mCodeLength;

    // 滑块验证码生成唯一标示
    public String mSlideCaptchaSessionId = null;

    // 短信业务参数
    public HashMap<String, Object> mBizExtData;

    /**
     * API使用者不需要关心
     */
    public boolean isVoice() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "58181")) {
            return (Boolean) ipChange$.ipc$dispatch("58181", new Object[]{this});
        }

        // TextUtils.equals handles null, so a null mCodeType or any value other than "voiceCode"
        // gives false.
        return TextUtils.equals(CODE_TYPE_VOICE, mCodeType);
    }
}
