// Stand-in for the account SDK's page navigator service (com.ali.user.mobile, not served).
package com.ali.user.mobile.service;

import android.app.Activity;

import com.ali.user.mobile.model.UrlParam;

public interface NavigatorService {
    void openWebViewPage(Activity activity, UrlParam param);
}
