/*
 * Handles loadUrl from a page: it checks that params is a JSON object holding an http or https
 * url, then either loads that url into the current WebView or opens it through WebNavigator. When
 * source is hudong, a device-info header built by getHudongBundle travels in the bundle given to
 * WebNavigator.openUrl. Success and the scheme error both reply with a WVResult whose error field
 * is "1", while malformed JSON or an empty url gets a bare error.
 */
package com.youku.interaction.interfaces;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.Logger;
import com.webviewsdk.R;
import com.youku.interaction.utils.WebNavigator;
import com.youku.service.ServiceLocator;
import com.youku.service.appinfo.AppInfoService;
import com.youku.usercenter.passport.api.Passport;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WVLoadBridge extends WVApiPlugin {

    public static transient volatile IpChange $ipChange;
    private static final String DST = "dst";
    private static final String HEIGHT = "height";
    private static final String ORIENTATION = "orientation";
    private static final int ORIENTATION_LANDSCAPE = 2;
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_UNSPECIFIED = 0;
    private static final String OVERRIDE = "shouldOverride";
    private static final int PARAMS_JS_LOAD_URL_DST_HALF = 2;
    public static final String PLUGIN_NAME = "WVLoadBridge";
    private static final String SOURCE = "source";
    private static final String SRC_HUDONG = "hudong";
    private static final String TAG = "YKWeb.WVLoadBridge";
    private static final String URL = "url";
    private static final String WIDTH = "width";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else if (!"loadUrl".equals(action)) {
            return false;
        } else {
            loadUrl(params, callbackContext);
            return true;
        }
    }

    private void loadUrl(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadUrl.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            callbackContext.error();
            return;
        }
        // optString returns "" for a missing url, which the isEmpty check below turns into an
        // error.
        String url = json.optString("url");
        // shouldOverride defaults to false, so by default the url opens through WebNavigator
        // rather than in this WebView.
        boolean shouldOverride = json.optBoolean(OVERRIDE);
        json.optInt(WIDTH, -1);
        json.optInt(HEIGHT, -1);
        String source = json.optString("source");
        json.optInt("dst", -1);
        json.optInt("orientation", 0);
        if (TextUtils.isEmpty(url)) {
            callbackContext.error();
            return;
        }
        WVResult wv = new WVResult();
        // This same result is sent on both the scheme failure and the success path below.
        wv.addData("error", "1");
        // getScheme is null for a string without a scheme such as page/index.html, which fails
        // both checks; matching ignores case, so an upper-case HTTPS scheme passes.
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            callbackContext.error(wv);
            return;
        }
        Context context = this.mWebView.getContext();
        // true replaces the page in this WebView; false leaves it in place and opens the url
        // separately.
        if (shouldOverride) {
            Logger.e(TAG, "在当前WebView加载url");
            this.mWebView.loadUrl(url);
        } else {
            Bundle bundle = new Bundle();
            // Only source hudong adds device info; any other source, including none, opens with an
            // empty bundle.
            if (SRC_HUDONG.equals(source)) {
                bundle.putAll(getHudongBundle());
            }
            WebNavigator.openUrl(context, url, bundle);
        }
        callbackContext.success(wv);
    }

    /**
     * Builds a bundle holding one nested bundle under KEY_EXTRA_SET_DEVICE_INFO whose youku-header
     * string is WebNavigator.buildHeaderValue applied to a map of fixed platform codes, screen
     * resolution, user agent, user ids, device type and button sizes.
     */
    private Bundle getHudongBundle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Bundle) ipChange.ipc$dispatch("getHudongBundle.()Landroid/os/Bundle;", new Object[]{this});
        }
        Bundle bundle = new Bundle();
        Bundle deviceInfoBundle = new Bundle();
        WindowManager wm = (WindowManager) this.mWebView.getContext().getSystemService("window");
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Map<String, Object> map = new HashMap<>(12);
        map.put("platform", "10");
        map.put("platform_type", "102");
        map.put("device", "2");
        map.put("Sc", "1");
        // Resolution is written height first, e.g. "1920x1080" for a display 1080 wide and 1920
        // tall.
        map.put("resolution", height + "x" + width);
        map.put("device_sys", "1");
        // Any failure here, such as a null AppInfoService, is logged and the remaining keys in
        // this block are skipped, but the header is still built from what was added so far.
        try {
            AppInfoService appInfoService = ServiceLocator.getService(AppInfoService.class);
            // The one-argument URLEncoder.encode uses the platform default charset.
            map.put("userAgent", URLEncoder.encode(appInfoService.getUserAgent()));
            // uid falls back to an empty string when Passport has no user info.
            map.put("uid", Passport.getUserInfo() != null ? Passport.getUserInfo().mYoukuUid : "");
            map.put("guid", appInfoService.getGUID());
            // device_type is "2" for tablets and "1" otherwise.
            map.put("device_type", appInfoService.isTablet() ? "2" : "1");
        } catch (Throwable throwable) {
            Logger.d(TAG, throwable);
        }
        // getDimension returns the resource size in pixels as a float, so both sizes go into the
        // map as Float values.
        float more_button_width = this.mWebView.getContext().getResources().getDimension(R.dimen.detail_card_more_image_width);
        float more_button_height = this.mWebView.getContext().getResources().getDimension(R.dimen.detail_card_title_height);
        Logger.d(TAG, more_button_width + ">>>" + more_button_height);
        map.put("more_button_width", more_button_width);
        map.put("more_button_height", more_button_height);
        deviceInfoBundle.putString("youku-header", WebNavigator.buildHeaderValue(map));
        bundle.putBundle("KEY_EXTRA_SET_DEVICE_INFO", deviceInfoBundle);
        return bundle;
    }
}
