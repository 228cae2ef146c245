// Stand-in for the account SDK's linked-account pages (com.ali.user.mobile, not served). Those
// pages need the linked-account SDK, which is not here: opening one fails.
package com.ali.user.mobile.url.service.impl;

import android.app.Activity;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.UrlParam;

public class UrlUtil {
    public static final int CODE_NO_SERVICE = -1;

    public static void OpenUCC(Activity activity, UrlParam param, CommonDataCallback callback) {
        if (callback != null) {
            callback.onFail(CODE_NO_SERVICE, "ucc unavailable");
        }
    }
}
