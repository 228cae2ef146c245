package com.youku.live.livesdk;

import android.app.Application;
import android.content.Context;

import com.youku.live.livesdk.pretch.LiveSdkPreloader;

/**
 * Readies the live SDK for a page that did not come through the room entry.
 */
public class LiveSdkInitializer {

    public static void initWithContext(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            LiveSdkPreloader.preRegisterAll((Application) context.getApplicationContext());
        }
    }
}
