package com.youku.live.livesdk.pretch;

import android.app.Application;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.pages.IDagoLivePlaybackManangerInterface;
import com.youku.live.dsl.pages.IDagoManangerInterface;
import com.youku.live.dsl.pages.IGarbetoManagerInterface;
import com.youku.live.livesdk.widgets.plugin.DagoChannelPlugin;
import com.youku.live.widgets.BackgroundTaskHub;

/**
 * Registers the room's widgets, plugins and services once per process, before the first room
 * opens: the SDK's message channel ("DagoChannel"), the room's own (widget kit), the shared widget library's (chat list, gift widgets) and
 * the playback library's (the "LivePlayback" widget).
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
            BackgroundTaskHub.registerPlugin(DagoChannelPlugin.PLUGIN_NAME, DagoChannelPlugin.class);
            IGarbetoManagerInterface manager = Dsl.getService(IGarbetoManagerInterface.class);
            if (manager != null) {
                manager.registerAll(application);
                sRegistered = true;
            }
            IDagoManangerInterface widgetLib = Dsl.getService(IDagoManangerInterface.class);
            if (widgetLib != null) {
                widgetLib.registerAll(application);
            }
            IDagoLivePlaybackManangerInterface playbackLib = Dsl.getService(IDagoLivePlaybackManangerInterface.class);
            if (playbackLib != null) {
                playbackLib.registerAll(application);
            }
        }
    }
}
