/*
 * Rewrites image URLs by appending query parameters. crop and resize return the URL unchanged,
 * while blur adds a process parameter, a resize step and a blur step.
 */
package com.youku.laifeng.laifenginterface.oss;

import android.text.TextUtils;

public class IGarbetoOSSHelperImpl implements IGarbetoOSSHelper {
    private static final String OSS_PARAMS_KEY = "?x-oss-process=image";
    private static final String OSS_PARAMS_BLUR = "/blur,r_6,s_6";
    private static final String OSS_PARAMS_RESIZE = "/resize,w_200";

    @Override
    public String crop(String url, int left, int top, int width, int height) {
        return url;
    }
    @Override
    public String resize(String url, int width, int height) {
        return url;
    }

    @Override
    public String blur(String url) {
        if(TextUtils.isEmpty(url)) {
            return url;
        }

        // substring(1) drops the leading '?', so "a.jpg?v=1" becomes
        // "a.jpg?v=1&x-oss-process=image".
        if(url.contains(OSS_PARAMS_KEY.substring(1)) == false) {
            url = url + (url.contains("?") ? "&" : "?") + OSS_PARAMS_KEY.substring(1);
        }

        if(url.contains(OSS_PARAMS_RESIZE) == false) {
            url = url + OSS_PARAMS_RESIZE;
        }

        url = url + OSS_PARAMS_BLUR;

        return url;
    }
}
