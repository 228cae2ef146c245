/*
 * Sends a custom analytics event through UTAnalytics when the page calls utBuilder. The event has
 * fixed page, event id and arg1 fields, and its properties carry the raw params, the current
 * WebView url when known and, inside a WebHostActivity, the milliseconds since that activity's
 * start time. The page is answered with success after the event is passed to the default tracker.
 */
package com.youku.interaction.interfaces;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;

public class UTbuildJSBridge extends WVApiPlugin {

    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "UTbuildJSBridge";
    private static final String UT_BUILDER = "utBuilder";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else if (UT_BUILDER.equalsIgnoreCase(action)) {
            utBuilder(params, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    private void utBuilder(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("utBuilder.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
            return;
        }
        UTHitBuilders.b_2 custom = new UTHitBuilders.b_2("");
        custom.setProperty("_field_page", "page_youkuh5");
        custom.setProperty("_field_event_id", "19999");
        custom.setProperty("_field_arg1", UT_BUILDER);
        HashMap<String, String> properties = new HashMap<>();
        // url is added only when a WebView exists and reports a non-empty url.
        if (!(this.mWebView == null || TextUtils.isEmpty(this.mWebView.getUrl()))) {
            properties.put("url", this.mWebView.getUrl());
        }
        properties.put("params", params);
        if (this.mContext instanceof WebHostActivity) {
            // Elapsed time since getStartTime; e.g. a start time of 1000 and a current time of
            // 4500 give "3500".
            properties.put("utBuilderTime", String.valueOf(System.currentTimeMillis() - ((WebHostActivity) this.mContext).getStartTime()));
        }
        custom.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(custom.build());
        callbackContext.success();
    }
}
