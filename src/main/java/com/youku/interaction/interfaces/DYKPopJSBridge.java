/*
 * Lets a web page ask whether it is shown as a pop page and whether it is active. The answer comes
 * from a JSONObject stored as the web view's tag; this plugin only reads that tag. execute accepts
 * the single action getPageInfo, matched case-sensitively, and getPageInfo replies with either
 * error or success.
 */
package com.youku.interaction.interfaces;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5获取页面弹出状态的插件
 */
public class DYKPopJSBridge extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "DYKPopJSBridge";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext});
        }
        boolean ret = false;
        if ("getPageInfo".equals(action)) {
            ret = true;
            getPageInfo(params, callbackContext);
        }
        // Any other action returns false, so it is reported as unhandled and gets no callback.
        return ret;
    }

    /**
     * 获取当前页信息
     */
    private void getPageInfo(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getPageInfo.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
            return;
        }
        try {
            // params must be valid JSON, but the parsed object is discarded. Malformed input is
            // the only case that leads to an error reply.
            new JSONObject(params);
        } catch (JSONException e) {
            callbackContext.error();
            return;
        }

        WVResult result = new WVResult();

        // Both flags default to false, so a missing tag, or one that is not a JSONObject, still
        // yields a success with false values.
        result.addData("isPopPage", false);
        result.addData("isActived", false);
        // mWebView is the view inherited from WVApiPlugin, and the WVUCWebView case is tested
        // before the plain WebView case. Only an org.json JSONObject tag is read, and optBoolean
        // gives false for a missing key.
        if (mWebView instanceof WVUCWebView) {
            if (((WVUCWebView) mWebView).getTag() != null && ((WVUCWebView) mWebView).getTag() instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) (((WVUCWebView) mWebView).getTag());
                result.addData("isPopPage", jsonObject.optBoolean("isPopPage"));
                result.addData("isActived", jsonObject.optBoolean("isActived"));
            }
        } else if (mWebView instanceof WebView) {
            if (((WebView) mWebView).getTag() != null && ((WebView) mWebView).getTag() instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) (((WebView) mWebView).getTag());
                result.addData("isPopPage", jsonObject.optBoolean("isPopPage"));
                result.addData("isActived", jsonObject.optBoolean("isActived"));
            }
        }
        callbackContext.success(result);
    }
}
