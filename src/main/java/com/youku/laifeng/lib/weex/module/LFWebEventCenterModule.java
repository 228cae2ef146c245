/*
 * Relays events posted from web pages through the WindVane event service to Weex JS callbacks.
 * addObserver registers, through the handler, a listener on the global WVEventService. That
 * listener accepts only id 3005 with a String payload, parses it as JSON and reacts when its
 * "event" equals the observed name. The optional "param" is flattened into a string map and passed
 * through invokeAndKeepAlive, so one callback receives every matching event. Each listener is also
 * kept in a list so that destroy can unregister all of them and drop any registrations still
 * pending.
 */
package com.youku.laifeng.lib.weex.module;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LFWebEventCenterModule extends WXModule implements Destroyable {
    private static transient IpChange $ipChange;

    public static final String WX_NAME = "lf-event-center";
    WeakHandler handler;
    /**
     * Gets one entry per registration. Calling addObserver twice with the same name adds two
     * listeners, and both fire for each matching event.
     */
    private final List<WVEventListener> listeners = new ArrayList<>();

    public LFWebEventCenterModule() {
        handler = new WeakHandler();
    }

    @Override
    public void destroy() {
        // Removing pending posts first stops a queued registration from adding a listener after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        for (WVEventListener listener : listeners) {
            WVEventService.getInstance().removeEventListener(listener);
        }
        listeners.clear();
    }

    // 添加监听事件
    @JSMethod(uiThread = true)
    public void addObserver(final String name, final JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31271")) {
            ipChange.ipc$dispatch("31271", new Object[]{this, name, callback});
            return;
        }
        LogUtil.i(WX_NAME, "addObserver: " + name);
        // An empty name or a null callback registers nothing and gives no reply.
        if (TextUtils.isEmpty(name) || callback == null) {
            return;
        }
        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31284")) {
                    ipChange.ipc$dispatch("31284", new Object[]{this});
                    return;
                }
                WVEventListener listener = new WVEventListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public WVEventResult onEvent(int id, WVEventContext Event, Object... obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "31233")) {
                            return (WVEventResult) ipChange.ipc$dispatch("31233", new Object[]{this, Integer.valueOf(id), Event, obj});
                        }
                        // 3005: message posted from a web page
                        if (id == 3005 && obj[0] instanceof String) {
                            final String jsonStr = (String) obj[0];
                            try {
                                JSONObject object = new JSONObject(jsonStr);
                                // The "event" value must equal name as an object, so a non-string
                                // value never matches. For example, name "pay" with
                                // {"event":"pay","param":"{\"a\":1}"} delivers the map {a="1"}.
                                if (name.equals(object.get("event"))) {
                                    String jsonParam = null;
                                    if (object.has("param")) {
                                        jsonParam = object.getString("param");
                                    }
                                    if (callback != null) {
                                        // invokeAndKeepAlive keeps the callback alive for later
                                        // events. A param that is missing or not valid JSON
                                        // arrives as null.
                                        callback.invokeAndKeepAlive(getMapForJson(jsonParam));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Returns null for every event, so this listener never supplies a result
                        // to the event service.
                        return null;
                    }
                };
                listeners.add(listener);
                WVEventService.getInstance().addEventListener(listener);
            }
        });
    }

    /**
     * Copies each top-level key of the JSON object into the map, with its value converted by
     * getString, so nested objects come back as JSON text. A null or malformed input makes parsing
     * throw, and the method then returns null.
     */
    private Map<String, String> getMapForJson(String jsonStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31275")) {
            return (Map) ipChange.ipc$dispatch("31275", new Object[]{this, jsonStr});
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            String value = null;
            Map<String, String> data = new HashMap<>();
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.getString(key);
                data.put(key, value);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
