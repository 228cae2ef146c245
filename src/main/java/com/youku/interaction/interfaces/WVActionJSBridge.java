/*
 * Gives pages two host actions: close (or closeActivity) finishes the hosting WebHostActivity with
 * a result code taken from params, and hideLoadingBg asks WebNavigator to hide the loading
 * background of this WebView. Both need params to parse as a JSON object and answer error
 * otherwise; closing also answers error when the WebView's context is not a WebHostActivity.
 */
package com.youku.interaction.interfaces;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.interaction.utils.WebNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class WVActionJSBridge extends WVApiPlugin {

    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "WVActionJSBridge";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else if ("closeActivity".equals(action) || "close".equals(action)) {
            closeActivity(params, callbackContext);
            return true;
        } else if (!"hideLoadingBg".equals(action)) {
            return false;
        } else {
            hideLoadingBg(params, callbackContext);
            return true;
        }
    }

    private void closeActivity(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeActivity.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
            return;
        }
        JSONObject json;
        try {
            // Malformed params end in error before the activity is touched.
            json = new JSONObject(params);
        } catch (JSONException e) {
            callbackContext.error();
            return;
        }
        Context context = this.mWebView.getContext();
        if (!(context instanceof WebHostActivity)) {
            callbackContext.error();
            return;
        }
        Activity activity = (Activity) context;
        // A missing result key gives -1, which is Activity.RESULT_OK; e.g. {"result":0} passes
        // RESULT_CANCELED.
        activity.setResult(json.optInt("result", -1));
        // setResult comes before finish so the code is in place when the activity closes.
        activity.finish();
        callbackContext.success();
    }

    private void hideLoadingBg(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoadingBg.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
            return;
        }
        try {
            // The parsed object is discarded; parsing only checks that params is a JSON object.
            new JSONObject(params);
        } catch (JSONException e) {
            callbackContext.error();
            return;
        }
        WebNavigator.hideLoadingBackground(this.mWebView);
        callbackContext.success();
    }
}
