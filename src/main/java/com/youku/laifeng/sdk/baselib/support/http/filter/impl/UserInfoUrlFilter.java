/*
 * Acts on a response according to its URL and ignores any other URL. For the login-info URL it
 * rebuilds the UserInfo singleton from the raw body and the session values, then copies its SVideo
 * flag into SVideoStateManager. For the user-info URL it parses responseData as JSON and sets that
 * flag from info.isSvideo.
 */
package com.youku.laifeng.sdk.baselib.support.http.filter.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.sdk.baselib.support.config.HttpConfig;
import com.youku.laifeng.sdk.baselib.support.state.SVideoStateManager;
import com.youku.laifeng.sdk.baselib.support.http.LFHttpClient;
import com.youku.laifeng.sdk.baselib.support.http.filter.LFUrlFilter;
import com.youku.laifeng.sdk.baselib.support.model.UserInfo;
import com.youku.laifeng.sdk.baseutil.utils.UserSessionUtils;

/**
 * 用户信息处理
 */

public class UserInfoUrlFilter implements LFUrlFilter<String> {
    @Override
    public void process(String url, LFHttpClient.OkHttpResponse<String> httpResponse) {
        // The third-party login type is passed through Integer.valueOf: an empty value becomes -1,
        // and non-numeric text throws NumberFormatException.
        if (HttpConfig.getInstance().loginInfoUrl.equals(url)) {

            //这里是把sessioninfo的信息放进了userInfo类
            UserInfo.getInstance().updateUserInfo(httpResponse.responseBody,
                    UserSessionUtils.getToken(),
                    UserSessionUtils.getSecretKey(),
                    UserSessionUtils.getYKTK(),
                    Integer.valueOf(TextUtils.isEmpty(UserSessionUtils.getThirdLoginType()) ? "-1" : UserSessionUtils.getThirdLoginType()));

            SVideoStateManager.getInstance().setSVideo(UserInfo.getInstance().isSVideo());
        } else if (HttpConfig.getInstance().userInfoUrl.equals(url)) {//用户信息
            if (httpResponse != null && !TextUtils.isEmpty(httpResponse.responseData)) {
                JSONObject user = JSON.parseObject(httpResponse.responseData);

                if (user != null) {
                    JSONObject userInfo = user.getJSONObject("info");

                    if (userInfo != null) {
                        // Any nonzero isSvideo counts as true, and fastjson's getIntValue gives 0
                        // for a missing key, so an absent field clears the flag.
                        boolean isSVideo = userInfo.getIntValue("isSvideo") == 0 ? false : true;
                        SVideoStateManager.getInstance().setSVideo(isSVideo);
                    }
                }
            }
        }
    }

}
