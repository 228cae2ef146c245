/*
 * Post-processes user-info responses by URL. The plain user-info URL saves the body, refreshes
 * UserInfo with the current login session and copies UserInfo's short-video flag to
 * AppStateHolder. The short-video URL saves the body and reads the flag from the info.isSvideo
 * field of the JSON data. Any other URL is ignored.
 */
package com.youku.laifeng.baselib.support.http.filter.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.filter.LFUrlFilter;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;

public class UserInfoUrlFilter implements LFUrlFilter<String> {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void process(String url, LFHttpClient.OkHttpResponse<String> response) {
        IpChange ipChange = $ipChange;
        // Starts true so that only an isSvideo value of 0 clears the flag; 1, 2 or any other
        // number sets it.
        boolean isSVideo = true;
        if (AndroidInstantRuntime.support(ipChange, "7425")) {
            ipChange.ipc$dispatch("7425", new Object[]{this, url, response});
            return;
        }
        if (UrlConfig.getInstance().userInfoUrl.equals(url)) {
            UserInfo.getInstance().saveUserInfo(response.responseBody, UrlConfig.getInstance().userInfoUrl);
            // An empty third-login type becomes -1; a non-numeric one makes Integer.valueOf throw
            // NumberFormatException out of process.
            UserInfo.getInstance().updateUserInfo(response.responseBody, LoginSessionUtils.getToken(), LoginSessionUtils.getSecretKey(), LoginSessionUtils.getYKTK(), Integer.valueOf(TextUtils.isEmpty(LoginSessionUtils.getThirdLoginType()) ? "-1" : LoginSessionUtils.getThirdLoginType()).intValue());
            AppStateHolder.getInstance().setSVideo(UserInfo.getInstance().isSVideo());
        } else if (UrlConfig.getInstance().userInfoSvideoUrl.equals(url) && response != null && !TextUtils.isEmpty(response.responseData)) {
            UserInfo.getInstance().saveUserInfo(response.responseBody, UrlConfig.getInstance().userInfoSvideoUrl);
            JSONObject jsonObject = JSON.parseObject(response.responseData);
            if (jsonObject != null) {
                JSONObject infoObject = jsonObject.getJSONObject("info");
                if (infoObject != null) {
                    if (infoObject.getIntValue("isSvideo") == 0) {
                        isSVideo = false;
                    }
                    AppStateHolder.getInstance().setSVideo(isSVideo);
                }
            }
        }
    }
}
