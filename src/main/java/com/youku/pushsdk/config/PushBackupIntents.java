/*
 * Builds the intents that start PushService or hand it a command. Each intent carries its action
 * and, when a context is given, PushService as its explicit target. The backup intent also carries
 * copies of the topic maps so the restarted service can restore them.
 */
package com.youku.pushsdk.config;

import android.content.Context;
import android.content.Intent;

import com.youku.pushsdk.core.PushManager;
import com.youku.pushsdk.service.PushService;
import com.youku.pushsdk.util.NetworkUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The intents that start the push service or hand it a command (the actions PushService.onStartCommand reads).
 */
public class PushBackupIntents {
    public static final String ACTION_START_PUSH_SERVICE = "com.youku.pushsdk.pushservice.START_PUSH_SERVICE";
    public static final String ACTION_BASE_DATA = "com.youku.pushsdk.pushservice.BASE_DATA";
    public static final String ACTION_PUSH_STATE = "com.youku.pushsdk.pushservice.PUSH_STATE";
    public static final String ACTION_NET_CHANGE = "com.youku.pushsdk.pushservice.ACTION_NET_CHANGE";

    /**
     * With a null context the intent holds only the action and names no component.
     */
    private static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action);
        if (context != null) {
            intent.setClass(context, PushService.class);
        }
        return intent;
    }

    public static Intent getStartPushIntent(Context context) {
        return serviceIntent(context, ACTION_START_PUSH_SERVICE);
    }

    public static Intent getKeepAliveIntent(Context context) {
        return serviceIntent(context, ACTION_PUSH_STATE);
    }

    /**
     * Takes PushManager's context, which stays null until PushManager.init runs.
     */
    public static Intent getBaseDataIntent() {
        return serviceIntent(PushManager.getInstance().getContext(), ACTION_BASE_DATA);
    }

    public static Intent getConnectivityIntent(Context context) {
        Intent intent = serviceIntent(context, ACTION_NET_CHANGE);
        // The extra is false for a null context or when no active network is connected.
        intent.putExtra("network_switch", NetworkUtils.isNetworkAvailable(context));
        return intent;
    }

    /**
     * Restarts the service with the topics' switches and packages it held when it was destroyed.
     */
    public static Intent buildBackupIntent(Map<String, Boolean> topicSwitches, Map<String, String> topicPackages) {
        Intent intent = serviceIntent(PushManager.getInstance().getContext(), ACTION_START_PUSH_SERVICE);
        intent.putExtra("destroy_preserved", true);
        // The maps are copied into HashMaps so the extras are Serializable and later changes to
        // the caller's maps don't reach the intent. A null map throws NullPointerException here.
        intent.putExtra("destroy_preserved_clients", (Serializable) new HashMap<String, Boolean>(topicSwitches));
        intent.putExtra("destroy_preserved_packages", (Serializable) new HashMap<String, String>(topicPackages));
        return intent;
    }
}
