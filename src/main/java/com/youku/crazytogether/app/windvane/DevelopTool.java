/*
 * Adds a configCenterData action to the WindVane developer-tool plugin, which hands the full
 * Orange configuration map to page script as a success result.
 */
package com.youku.crazytogether.app.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class DevelopTool extends WVDevelopTool {
    private static transient IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // When AndroidInstantRuntime supports $ipChange for this key, the call goes there and the
        // body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "16420")) {//16420
            return (boolean) $ipChange.ipc$dispatch("16420", new Object[]{this, action, params, callback});
        }

        if("configCenterData".equals(action)) {
            configCenterData(params, callback);
        }

        // True is returned for every action, handled or not, and super.execute is never reached.
        return true;
    }

    public final void configCenterData(String params, WVCallBackContext callback) {
        if (AndroidInstantRuntime.support($ipChange, "16423")) {//16423
            $ipChange.ipc$dispatch("16423", new Object[]{this, params, callback});
            return;
        }
        WVResult wvResult = new WVResult();
        wvResult.setData(OrangeConfig.getInstance().getAllConfigs());
        callback.success(wvResult);
    }
}
