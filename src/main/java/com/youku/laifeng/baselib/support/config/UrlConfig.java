package com.youku.laifeng.baselib.support.config;

import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.List;

/**
 * The server addresses that the http layer and the screens compare and call, under the names they
 * use. Each is taken from {@link RestAPI} (so they follow its host), read when asked for.
 */
public class UrlConfig {

    private static volatile UrlConfig sInstance;

    public String attentionUrl;
    public String followUrl;
    public String followUrlAlt;
    public String unfollowUrl;
    public String unfollowUrlAlt;
    public String blockUrl;
    public String unblockUrl;
    public String captchaImageUrl;
    public String captchaVerifyUrl;
    public String cpsRedirectUrl;
    public String cpsUrl;
    public String loginUrl;
    public String personPageUrl;
    public String userInfoUrl;
    public String userInfoSvideoUrl;
    public String roomInfoUrl;
    public String global;
    public String vipUrl;
    /** Addresses whose failures are not shown to the user. */
    public List<String> ignoreErrorUrls;
    public List<String> silentErrorUrls;
    public List<String> silentUrls;

    public static UrlConfig getInstance() {
        if (sInstance == null) {
            synchronized (UrlConfig.class) {
                if (sInstance == null) {
                    sInstance = new UrlConfig();
                }
            }
        }
        sInstance.refresh(RestAPI.getInstance());
        return sInstance;
    }

    private void refresh(RestAPI api) {
        String head = RestAPI.PROTOCOL_HEAD + RestAPI.BASE;
        attentionUrl = api.ATTENTION_ATT_POST;
        followUrl = api.LF_ADD_ATTENTION_POST;
        followUrlAlt = api.ATTENTION_ATT_POST;
        unfollowUrl = api.LF_CANCEL_ATTENTION_POST;
        unfollowUrlAlt = api.ATTENTION_CANCEL_POST;
        blockUrl = api.LF_POST_FAN_BLACK_ADD;
        unblockUrl = api.LF_POST_FAN_BLACK_DELETE;
        captchaImageUrl = api.LF_CAPTCHA_GET_FOR_ANTI_RUBBISH;
        captchaVerifyUrl = api.LF_CAPTCHA_VERIFY_FOR_ANIT_RUBBISH;
        cpsRedirectUrl = api.LF_SDK_EXCHANGE_CPS;
        cpsUrl = api.LF_SDK_ENTER_BY_UID;
        loginUrl = api.LOGIN_POST_V2;
        personPageUrl = api.LF_GET_USER_DATA_WITH_TAB;
        userInfoUrl = api.LF_USER_DATA_GET;
        userInfoSvideoUrl = head + "/v2/mine/get_u/svideo";
        roomInfoUrl = api.LF_ACTOR_ROOM_INFO;
        global = head + "/v1/global/get";
        vipUrl = head + "/vip";
        ignoreErrorUrls = api.user_block_servicetips;
        silentErrorUrls = api.user_block_servicetips;
        silentUrls = api.user_block_servicetips;
    }
}
