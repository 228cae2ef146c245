/*
 * Exposes two step-count actions to web pages as a WVApiPlugin. One action starts the pedometer
 * service; the other reports today's and yesterday's step totals. execute picks the handler by
 * action name, and each handler answers the page only through the WVCallBackContext, with success
 * or error. Both handlers reject a null or empty parameter string but read nothing else from it,
 * and both use the static AppContext.mContext rather than a view's context. When the static
 * $ipChange is set, each method forwards to ipc$dispatch instead.
 */
package com.youku.interaction.interfaces;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppContext;
import com.youku.pedometer.database.StepDbUtils;
import com.youku.pedometer.service.StepService;
import com.youku.pedometer.utils.StepCountModeDetector;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手机运动使用的插件
 *
 * H5提供的JsBridge包括
 * enableHealthAccess
 * callback.error，开启失败
 * callback.success，开启成功
 * queryHealthStepCount
 * callback.success，返回 today、yesterday 的 datetime 和 step
 * callback.error，查询失败
 */
public class DYKHealthJSBridge extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "DYKHealthJSBridge";
    private static final String QUERY_HEALTH = "queryHealthStepCount";
    private static final String ENABLE_HEALTH = "enableHealthAccess";


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext});
        }
        boolean ret = false;
        if (ENABLE_HEALTH.equalsIgnoreCase(action)) {
            ret = true;
            enableHealthAccess(params, callbackContext);
        } else if (QUERY_HEALTH.equalsIgnoreCase(action)) {
            ret = true;
            queryHealthStepCount(params, callbackContext);
        }

        return ret;
    }

    private void enableHealthAccess(String onlineSettings, final WVCallBackContext mCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("enableHealthAccess.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, onlineSettings, mCallback});
            return;
        }
        // A null or empty settings string fails at once; beyond this check its content is not
        // used.
        if (TextUtils.isEmpty(onlineSettings)) {
            mCallback.error();
            return;
        }
        // The service starts only when the device reports a step-count sensor; otherwise the page
        // gets an error. An exception thrown by startService is caught and also turned into an
        // error callback.
        if (StepCountModeDetector.isSupportStepCountSensor(AppContext.mContext)) {
            try {
                AppContext.mContext.startService(new Intent(AppContext.mContext, StepService.class));
                mCallback.success();
            } catch (Exception e) {
                mCallback.error();
            }
        } else {
            mCallback.error();
        }
    }

    private void queryHealthStepCount(String paramStr, final WVCallBackContext mCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("queryHealthStepCount.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, paramStr, mCallback});
            return;
        }
        if (TextUtils.isEmpty(paramStr)) {
            mCallback.error();
            return;
        }
        try {
            WVResult r = new WVResult();
            JSONObject todayStepJson = new JSONObject();

            // Today's datetime is the current moment formatted as yyyy-MM-dd HH:mm:ss in the
            // default time zone. Yesterday's is its date with a fixed 23:59:59 appended, marking
            // the end of that day.
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            todayStepJson.put("datetime", sdf.format(date));
            todayStepJson.put("step", StepDbUtils.getTodaySteps(AppContext.mContext));

            JSONObject yesterdayStepJson = new JSONObject();
            yesterdayStepJson.put("datetime", StepDbUtils.getYesterdayDate() + " 23:59:59");
            yesterdayStepJson.put("step", StepDbUtils.getYesterdaySteps(AppContext.mContext));

            // The success payload holds two keys, today and yesterday, each with datetime and
            // step. Any exception while reading step data becomes a plain error callback with no
            // data.
            r.addData("today", todayStepJson);
            r.addData("yesterday", yesterdayStepJson);
            mCallback.success(r);
        } catch (Exception e) {
            mCallback.error();
        }
    }
}
