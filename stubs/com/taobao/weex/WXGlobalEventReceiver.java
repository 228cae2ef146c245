// Stand-in for the Weex renderer (com.taobao.weex, not served): hands app-wide broadcast events to a page instance as global events.
package com.taobao.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class WXGlobalEventReceiver extends BroadcastReceiver {
    private final WXSDKInstance instance;

    public WXGlobalEventReceiver(WXSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (instance == null || intent == null) {
            return;
        }
        String eventName = intent.getStringExtra("eventName");
        String params = intent.getStringExtra("params");
        if (eventName == null) {
            return;
        }
        Map<String, Object> data = null;
        if (params != null) {
            try {
                data = JSON.parseObject(params);
            } catch (Exception e) {
                data = null;
            }
        }
        instance.fireGlobalEventCallback(eventName, data);
    }
}
