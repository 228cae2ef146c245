package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baselib.utils.LoginSessionUtils;

/**
 * The older library's stored session: its token (access id) and secret key are the login
 * session's own, kept by LoginSessionUtils.
 */
public class AppPaths {

    public static AppPaths getInstance() {
        return new AppPaths();
    }

    public void saveToken(String secretKey, String accessId, String ykToken, int code) {
        LoginSessionUtils.saveKey(secretKey, accessId);
    }

    public String getSecretKey() {
        return LoginSessionUtils.getSecretKey();
    }

    public String getAccessId() {
        return LoginSessionUtils.getToken();
    }
}
