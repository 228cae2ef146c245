/*
 * Receives calls from H5 pages through the WindVane JS bridge and turns each recognised action
 * name into a log line and, for most actions, an AdEvent posted on the AdEventBus singleton.
 * execute dispatches by exact string match on the action. openUrl and init first pull the deeplink
 * and webview strings out of the JSON params with parseArg, so both list payloads hold two strings
 * in that order. Unknown actions return false, and no method here calls back through the
 * WVCallBackContext.
 */
package com.youku.xadsdk.pluginad.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.base.event.AdEvent;
import com.youku.xadsdk.base.event.AdEventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和H5的JSBridge
 */
public class WVAdJSBridge extends WVApiPlugin {

    public static final String PLUGIN_NAME = "WVAdJSBridge";
    private static final String TAG = "WVAdJSBridge";

    private static final String SKIP_AD = "skipAd";
    private static final String CLICK_ON_BLANK = "clickOnBlankArea";
    private static final String START_INTERACTIVE = "startInteractive";
    private static final String STOP_INTERACTIVE = "stopInteractive";
    private static final String OPEN_URL = "openUrl";
    private static final String INIT = "init";

    private static final String DEEPLINK = "deeplink";
    private static final String WEBVIEW = "webview";

    /**
     * Returning true marks the action as handled. A null action matches none of the constants,
     * because each constant is the receiver of equals, so it falls through to false.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if (SKIP_AD.equals(action)) {
            skipAd();
            return true;
        } else if (CLICK_ON_BLANK.equals(action)) {
            clickOnBlankArea();
            return true;
        } else if (OPEN_URL.equals(action)) {
            openUrl(params);
            return true;
        } else if (START_INTERACTIVE.equals(action)) {
            startInteractive();
            return true;
        } else if (STOP_INTERACTIVE.equals(action)) {
            stopInteractive();
            return true;
        } else if (INIT.equals(action)) {
            init(params);
            return true;
        }
        return false;
    }

    private void skipAd() {
        LogUtils.d(TAG, "skipAd");
        AdEventBus.getInstance().post(new AdEvent(1));
    }

    private void clickOnBlankArea() {
        LogUtils.d(TAG, "clickOnBlankArea");
        AdEventBus.getInstance().post(new AdEvent(3));
    }

    private void startInteractive() {
        LogUtils.d(TAG, "startInteractive");
        AdEventBus.getInstance().post(new AdEvent(4));
    }

    private void stopInteractive() {
        // Only logged; no event is posted.
        LogUtils.d(TAG, "stopInteractive");
    }

    private void openUrl(String params) {
        LogUtils.d(TAG, "openUrl");
        // The same JSON text is parsed once per key, for example {"deeplink":"a"} gives "a" and
        // then "" because webview is absent.
        String deeplink = parseArg(params, DEEPLINK);
        String webview = parseArg(params, WEBVIEW);
        // Event payload: deeplink first, then webview url.
        List<String> param = new ArrayList<String>();
        param.add(deeplink);
        param.add(webview);
        AdEventBus.getInstance().post(new AdEvent(8, param));
    }

    private void init(String params) {
        LogUtils.d(TAG, "init");
        // Builds the same two-string payload as openUrl, but posts it under a different event
        // code.
        String deeplink = parseArg(params, DEEPLINK);
        String webview = parseArg(params, WEBVIEW);
        List<String> param = new ArrayList<String>();
        param.add(deeplink);
        param.add(webview);
        AdEventBus.getInstance().post(new AdEvent(7, param));
    }

    /**
     * Returns "" for null or empty args, for text that is not a JSON object, and for a missing
     * key, since getString throws JSONException when the key is absent. A number value comes back
     * converted to its string form.
     */
    private String parseArg(String args, String key) {
        if (TextUtils.isEmpty(args)) {
            return "";
        }
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(args);
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "parseArg failed, " + args);
        }
        return value;
    }

}
