package com.youku.live.livesdk.pretch;

import android.app.Application;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.pages.IGarbetoManagerInterface;

/**
 * Registers the room's widgets, plugins and services once per process, before the first room
 * opens.
 */
public class LiveSdkPreloader {
    private static volatile boolean sRegistered = false;

    public static void preRegisterAll(Application application) {
        if (sRegistered || application == null) {
            return;
        }
        synchronized (LiveSdkPreloader.class) {
            if (sRegistered) {
                return;
            }
            IGarbetoManagerInterface manager = Dsl.getService(IGarbetoManagerInterface.class);
            if (manager != null) {
                manager.registerAll(application);
                sRegistered = true;
            }
        }
    }
}
