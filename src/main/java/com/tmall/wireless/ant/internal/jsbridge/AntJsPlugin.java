/*
 * Exposes Ant to web pages as a WindVane JS bridge plugin that register installs under the name
 * "Ant". execute dispatches on the action string. getAllExp returns all experiment info, getBucket
 * reads component and module from the JSON params and returns their bucket, and updateAntData
 * requests a hybrid-sourced update, which the pull path treats as forced.
 */
package com.tmall.wireless.ant.internal.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.tmall.wireless.ant.AntManager;
import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.utils.AntLogUtils;

import org.json.JSONObject;

public class AntJsPlugin extends WVApiPlugin {

    private static final String ACTION_GET_BUCKET = "getBucket";
    private static final String ACTION_UPDATE_ANT_DATA = "updateAntData";
    private static final String ACTION_GET_ALL_EXPERIMENTS = "getAllExp";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        if (ACTION_GET_ALL_EXPERIMENTS.equals(action)) {
            String antInfo = AntLifecycleManager.getInstance().getAllExperimentInfo();
            result.addData("result", antInfo);
            callback.success(result);
        } else if (ACTION_GET_BUCKET.equals(action)) {
            try {
                // Malformed params JSON lands in the catch, which reports an error and returns
                // false. Missing keys become empty strings.
                JSONObject jsObj = new JSONObject(params);
                String component = jsObj.optString("component");
                String module = jsObj.optString("module");
                String bucket = AntManager.getInstance().getBucket(component, module);
                result.addData("result", bucket);
                callback.success(result);

            } catch (Exception e) {
                callback.error();
                return false;
            }
        } else if (ACTION_UPDATE_ANT_DATA.equals(action)) {
            // Success is reported once this call returns, and the result carries no data.
            AntLifecycleManager.getInstance().updateAntData(AbsAntUpdate.SOURCE_HYBRID);
            callback.success(WVResult.RET_SUCCESS);
        }
        // An unknown action also returns true without invoking the callback.
        return true;
    }

    public static void register() {
        try {
            // Registration errors are logged rather than thrown, so callers need no handling.
            WVPluginManager.registerPlugin("Ant", AntJsPlugin.class, true);
        } catch (Throwable t) {
            AntLogUtils.exception(t);
        }
    }
}
