/*
 * WindVane plugin that gives page JavaScript device details, app state, and navigation to native
 * pages. execute handles three action names and returns false for the rest. getDeviceInfo and
 * nativeOpen first check that the page's current URL passes WVServerConfig.isTrustedUrl;
 * getAppInfo has no such check. Each handler answers through the WindVane callback, with a
 * WVResult on success where it has data.
 */
package com.youku.interaction.interfaces;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.taobao.android.nav.Nav;
import com.youku.analytics.Analytics;
import com.youku.analytics.data.DeviceInfo;
import com.youku.service.ServiceLocator;
import com.youku.service.app.AppInfoService;
import com.youku.service.config.AppConfig;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class YKBase extends WVApiPlugin {
    public static final String PLUGIN_NAME = "DYKBaseJSBridge";

    private final static String TAG = "YKWeb.YKBase";

    private final static String URL = "url";

    @Override
    public boolean execute(String action, String param, WVCallBackContext callback) {


        if ("getDeviceInfo".equals(action)) {    // 获取设备参数
            getDeviceInfo(callback);
            return true;
        } else if ("nativeOpen".equals(action)) {
            nativeOpen(param, callback);
            return true;
        } else if ("getAppInfo".equals(action)) {
            getAppInfo(callback);
            return true;
        }

        return false;
    }

    private void getDeviceInfo(WVCallBackContext callback) {
        // The trust check is skipped when mWebView is null, so in that case the device fields are
        // returned.
        if(mWebView != null && !WVServerConfig.isTrustedUrl(mWebView.getUrl())){
            callback.error();
            return;
        }
        WVResult result = new WVResult();
        result.addData("uniqueId", DeviceInfo.deviceid);
        result.addData("deviceID", DeviceInfo.deviceid);
        result.addData("guid", DeviceInfo.guid);
        // Each lookup that can throw has its own try block, so one failure sets only that key to
        // null and the other fields are still returned.
        try {
            result.addData("pid", ServiceLocator.getService(AppInfoService.class).getPid());
        } catch (Throwable t) {
            Logger.d(TAG, t);
            result.addData("pid", (String) null);
        }
        result.addData("ttid", AppConfig.getTTID());
        result.addData("network", DeviceInfo.network);
        try {
            result.addData("operator", URLDecoder.decode(DeviceInfo.operator));
        } catch (Throwable t) {
            Logger.d(TAG, t);
            result.addData("operator", (String) null);
        }
        try {
            result.addData("utdid", ServiceLocator.getService(AppInfoService.class).getUtdid());
        } catch (Throwable t) {
            Logger.d(TAG, t);
            result.addData("utdid", (String) null);
        }
        callback.success(result);
    }

    private void getAppInfo(WVCallBackContext callback){
        WVResult result = new WVResult();
        UserInfo userInfo = Passport.getUserInfo();
        // isLogin is "1" only when Passport reports a login and user info is present; flags are
        // sent as "1" or "0" strings.
        if(Passport.isLogin() && userInfo != null){
            result.addData("isLogin", "1");
        }else{
            result.addData("isLogin", "0");
        }
        if(AppConfig.getBoolean("isOverseas", false)){
            result.addData("isOverseasVersion", "1");
        }else{
            result.addData("isOverseasVersion", "0");
        }
        // Always "0" on this platform.
        result.addData("isiPhoneX", "0");

        callback.success(result);
    }

    private void nativeOpen(String param, WVCallBackContext callback) {
        // 参数不是JSON时直接当作url使用
        String url = param;
        String transitionParams = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // A JSON param without a url key gives an empty string here, which the next check
            // rejects.
            url = jsonObject.optString(URL);
            transitionParams = jsonObject.optString("transitionParams");
        } catch (JSONException e) {
        }
        if (TextUtils.isEmpty(url)) {
            callback.error();
            return;
        }

        // The page's own URL must be trusted before any navigation happens; an empty target URL is
        // rejected earlier.
        if (mWebView != null && !WVServerConfig.isTrustedUrl(mWebView.getUrl())) {
            callback.error();
            return;
        }

        Uri uri = Uri.parse(url);

        String scheme = uri.getScheme();
        // A string without a scheme, such as "play?id=1", is rejected because it cannot be routed
        // as a URI.
        if (TextUtils.isEmpty(scheme)) {
            callback.error();
            return;
        }

        Context context = mWebView.getContext();

        boolean success = false;
        // optString returns "" for a missing transitionParams, so that case takes the plain
        // navigation path.
        if (TextUtils.isEmpty(transitionParams)) {
            success = Nav.dy(context).aoU().toUri(uri);
        } else {
            Bundle transitionBundle = new Bundle();
            transitionBundle.putString("transitionParams", transitionParams);

            try {
                success = Nav.dy(context).aoU().r(transitionBundle).toUri(uri);
            } catch (Exception e) {
                // 失败时不带转场参数重试
                success = Nav.dy(context).aoU().toUri(uri);
            }
        }

        if (success) {
            try {
                // The jump is tracked only after navigation succeeds; a tracking failure is logged
                // and does not change the result sent to the page.
                Analytics.trackJump(url, mWebView.getUrl());
            } catch (Throwable e) {
                Logger.e(TAG, e);
            }
        }

        if (success) {
            callback.success();
        } else {
            callback.error();
        }
    }
}
