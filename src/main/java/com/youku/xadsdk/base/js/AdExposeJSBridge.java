/*
 * Lets a web page shown in a WindVane web view report ad exposures back to the SDK. A caller first
 * stores the current ad with setAdvItem. When page script calls the "expose" action with a JSON
 * argument, execute routes it to expose. expose parses sdk, type and url, wraps them in a single
 * ExposureInfo, and passes it with the stored ad to the SDK's expose manager. The stored ad is a
 * static field shared by every bridge instance, so reports are credited to whichever ad was set
 * last.
 */
package com.youku.xadsdk.base.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.model.monitor.ExposureInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.base.utils.Utils;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用于接收HTML中上报曝光事件通知SDK执行上报
 */
public class AdExposeJSBridge extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    private static final String EXPOSE = "expose";
    private static final String PARAM_SDK = "sdk";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_URL = "url";
    public static final String PLUGIN_NAME = "AdExposeJSBridge";
    private static final String TAG = "AdExposeJSBridge";
    /**
     * Shared by all instances and null until setAdvItem runs; while it is null, expose drops every
     * report.
     */
    private static AdvItem sCurAdvItem = null;

    public static void setAdvItem(AdvItem advItem) {
        IpChange ipChange = $ipChange;
        // When a handler is installed in $ipChange, the call is forwarded to it and the body below
        // is skipped; every method here follows this pattern.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAdvItem.(Lcom/alimm/xadsdk/base/model/AdvItem;)V", new Object[]{advItem});
            return;
        }
        LogUtils.d(TAG, "setAdvItem : advItem = " + advItem);
        sCurAdvItem = advItem;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean result = true;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        } else if (EXPOSE.equals(action)) {
            expose(params);
        } else {
            result = false;
        }
        return result;
    }

    private void expose(String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("expose.(Ljava/lang/String;)V", new Object[]{this, params});
        } else if (!TextUtils.isEmpty(params) && sCurAdvItem != null) {
            try {
                LogUtils.d(TAG, "expose : params = " + params);
                // getString throws when "sdk", "type" or "url" is missing, which lands in the
                // catch and drops the whole report; a numeric value such as "sdk":1 is coerced to
                // the string "1".
                JSONObject jsonObject = new JSONObject(params);
                int sdk = Utils.toInt(jsonObject.getString("sdk"), 0);
                String type = jsonObject.getString("type");
                String url = jsonObject.getString("url");
                // Each call reports exactly one monitor url, so the list always holds a single
                // entry.
                List<ExposureInfo> exposureInfoList = new ArrayList<>();
                ExposureInfo exposureInfo = new ExposureInfo();
                exposureInfo.setSendSdk(sdk);
                exposureInfo.setMonitorUrl(url);
                exposureInfoList.add(exposureInfo);
                AdSdkManager.getInstance().getExposeManager().exposeCustomEvent(sCurAdvItem, exposureInfoList, type, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
