/*
 * Bridges two JavaScript actions from a WindVane web view to a PopLayer local broadcast. execute
 * routes by action name either to openPop or to cleanAllPop. openPop copies the event, param and
 * extra_params fields of a JSON string into an Intent, while cleanAllPop fills all three extras
 * with one generated key. Both send the Intent through the LocalBroadcastManager of the web view's
 * context, and the boolean result tells WindVane whether the action was handled.
 */
package com.youku.poplayer.view.h5.plugin;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS插件支持
 * 1）普通PopLayer打开接口
 * 1.2) API的名字:  openPop
 * 1.3) 传参JSON:    {"event":"","param":"","extra_params":""}
 * 2.2) API的名字:  cleanAllPop
 */
public class WVYKPopLayerPlugin extends WVApiPlugin {
    /**
     * When this static field is non-null, each method here passes its call to ipc$dispatch, as a
     * signature string plus the receiver and arguments, and returns that result instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String OPEN_POP = "openPop";
    private static final String CLEAN_ALL_POP = "cleanAllPop";

    public WVYKPopLayerPlugin(){
    }

    /**
     * @param action 调用的方法名
     * @param params 传递的josn串
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext});
        }
        // Stays false for unknown actions, for a thrown exception, and when openPop reports bad
        // JSON, so true means a broadcast was sent.
        boolean handled = false;
        try {
            if (OPEN_POP.equals(action)) {
                // 调用本地的openPop方法
                handled = openPop(params, callbackContext);
            } else if (CLEAN_ALL_POP.equals(action)) {
                // 调用本地的cleanAllPop方法
                handled = cleanAllPop(params, callbackContext);
            } else {
                callbackContext.error();
            }
        } catch (Throwable e) {
            // Any Throwable from the handlers, such as a failure while getting the web view or its
            // context, is logged, reported to the page through error(), and answered with false.
            PopLayerLog.dealException("WVYKPopLayerPlugin.execute.error", e);
            callbackContext.error();
        }
        return handled;
    }

    /**
     * 处理需要执行openPop操作的数据
     */
    private boolean openPop(String params,
                            WVCallBackContext callbackContext) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("openPop.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, params, callbackContext});
        }
        try {
            // Malformed JSON throws here and returns false without sending anything; missing keys
            // become empty strings, so {"event":"a"} yields event "a" with empty param and
            // extra_params.
            JSONObject jsonObject = new JSONObject(params);
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            intent.putExtra("event", jsonObject.optString("event", ""));
            intent.putExtra("param", jsonObject.optString("param", ""));
            intent.putExtra("extra_params", jsonObject.optString("extra_params", ""));
            LocalBroadcastManager
                    .getInstance(callbackContext.getWebview().getContext())
                    .sendBroadcast(intent);
            return true;
        } catch (JSONException e) {
            PopLayerLog.dealException("WVYKPopLayerPlugin.openPop.error", e);
            return false;
        }
    }

    /**
     * 执行清除所有弹层操作
     */
    private boolean cleanAllPop(String params,
                                WVCallBackContext callbackContext) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("cleanAllPop.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, params, callbackContext});
        }

        try {
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            // The key joins the action name with the calling thread's CPU time in milliseconds,
            // e.g. cleanAllPop_1234, and is sent on the same POP action that openPop uses.
            String cleanAllPopKey = CLEAN_ALL_POP + "_" + SystemClock.currentThreadTimeMillis();
            intent.putExtra("event", cleanAllPopKey);
            intent.putExtra("param", cleanAllPopKey);
            intent.putExtra("extra_params", cleanAllPopKey);
            LocalBroadcastManager.getInstance(callbackContext.getWebview().getContext()).sendBroadcast(intent);
        } catch (Exception e) {
            PopLayerLog.dealException("WVYKPopLayerPlugin.cleanAllPop.error", e);
            // Unlike openPop, this catches any Exception, including a missing web view, and
            // returns false instead of letting execute report an error.
            return false;
        }
        return true;
    }
}
