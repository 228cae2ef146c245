/*
 * Gives web pages a small key-value store through two actions, setItem and getItem, matched
 * ignoring case. Each handler parses params as JSON and reads key and namespace; setItem also
 * reads item and toDisk. Storage itself is delegated to WebNavigator, using the context of the
 * plugin's mWebView. Every reply carries success and message fields, and a successful read also
 * carries item. Failures, including bad JSON or no web view, go through callbackContext.error with
 * the same result shape.
 */
package com.youku.interaction.interfaces;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.interaction.utils.WebNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class DYKStorageJSBridge extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "DYKStorageJSBridge";

    private static final String ACTION_SET_ITEM = "setItem";
    private static final String ACTION_GET_ITEM = "getItem";


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext});
        }
        boolean ret = false;
        if (ACTION_SET_ITEM.equalsIgnoreCase(action)) {
            ret = true;
            setItem(params, callbackContext);
        } else if (ACTION_GET_ITEM.equalsIgnoreCase(action)) {
            ret = true;
            getItem(params, callbackContext);
        }

        // false means the action is not handled here and no reply is sent.
        return ret;
    }

    /**
     * 存储数据
     * {key:'key-1',item:'item-1',namespace:'namespace-1',toDisk:true}
     */
    private void setItem(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setItem.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
            return;
        }
        JSONObject argsJson = null;
        try {
            argsJson = new JSONObject(params);
        } catch (JSONException e) {
            WVResult result = new WVResult();
            result.addData("success", false);
            result.addData("message", "save failed");
            callbackContext.error(result);
            return;
        }

        // optString never returns null for a missing key, and toDisk is false when absent.
        String key = argsJson.optString("key");
        String item = argsJson.optString("item");
        String namespace = argsJson.optString("namespace");
        boolean toDisk = argsJson.optBoolean("toDisk");
        // Saving needs a web view for its context and a true result from saveItem; lacking either
        // gives the failure reply. Example: {key:'k',item:'v',namespace:'n',toDisk:true} calls
        // saveItem(context, "k", "v", "n", true).
        if (null != mWebView && WebNavigator.saveItem(mWebView.getContext(), key, item, namespace, toDisk)) {
            WVResult result = new WVResult();
            result.addData("success", true);
            result.addData("message", "save success");
            callbackContext.success(result);
        } else {
            WVResult result = new WVResult();
            result.addData("success", false);
            result.addData("message", "save failed");
            callbackContext.error(result);
        }
    }

    private void getItem(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getItem.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
            return;
        }
        JSONObject argsJson = null;
        String item = null;
        try {
            argsJson = new JSONObject(params);
        } catch (JSONException e) {
            WVResult result = new WVResult();
            result.addData("success", false);
            result.addData("message", "get failed");
            callbackContext.error(result);
            return;
        }

        String key = argsJson.optString("key");
        String namespace = argsJson.optString("namespace");
        if (null != mWebView) {
            // loadItem takes namespace before key, the reverse of saveItem's key-then-namespace
            // order.
            item = WebNavigator.loadItem(mWebView.getContext(), namespace, key);
        }
        // item stays null when there is no web view or loadItem returns null, and both cases are
        // reported as "get failed".
        if (null != item) {
            WVResult result = new WVResult();
            result.addData("success", true);
            result.addData("message", "get success");
            result.addData("item", item);
            callbackContext.success(result);
        } else {
            WVResult result = new WVResult();
            result.addData("success", false);
            result.addData("message", "get failed");
            callbackContext.error(result);
        }
    }
}
