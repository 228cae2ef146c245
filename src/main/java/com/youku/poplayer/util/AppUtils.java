package com.youku.poplayer.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Helpers of the pop-up layers.
 */
public class AppUtils {

    /**
     * Sends a debug event (its action and JSON params) to the layers listening for it.
     */
    public static void sendDebugEvent(Context context, String event, String action, String params) {
        Intent intent = new Intent(event);
        intent.putExtra("action", action);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
