/*
 * Registers the AliyunLivePlayback class as the widget named LivePlayback with BackgroundTaskHub
 * when registerAll is called.
 */
package com.youku.live.dago.liveplayback;

import android.app.Application;

import com.youku.live.widgets.BackgroundTaskHub;

/**
 * 初始化入口
 */

public class DagoLivePlaybackLib {
    public static void registerAll(Application application){
        BackgroundTaskHub.registerWidget("LivePlayback", AliyunLivePlayback.class);
    }
}
