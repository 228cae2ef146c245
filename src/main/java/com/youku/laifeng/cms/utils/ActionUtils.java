/*
 * Turns an action and an optional extra map into an in-app protocol event posted on the default
 * EventBus. The event carries the action's value as the link and the extras as string params.
 */
package com.youku.laifeng.cms.utils;

import android.content.Context;
import android.text.TextUtils;

import com.youku.arch.v2.pom.property.Action;
import com.youku.laifeng.baselib.event.AppEvents;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Opens the link of an action through the app's protocol handling (a room link enters the room).
 */
public class ActionUtils {

    public static void performAction(Context context, Action action, Map extra) {
        // Nothing is posted without a context, an action, or a non-empty link value.
        if (context == null || action == null || TextUtils.isEmpty(action.value)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            for (Object key : extra.keySet()) {
                Object value = extra.get(key);
                // Keeps only String keys with String or Number values, each as text: {"roomId":
                // 123, "flag": true} becomes {"roomId": "123"}.
                if (key instanceof String && (value instanceof String || value instanceof Number)) {
                    params.put((String) key, String.valueOf(value));
                }
            }
        }
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, action.value, params));
    }
}
