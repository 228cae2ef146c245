/*
 * Declares two methods: fetch an IPreloader by live id, or create one from id, source and Context.
 */
package com.youku.live.dsl.preloader;

import android.content.Context;

/**
 * 直播连播定制Preloader管理接口
 */

public interface IPreloaderMananger {

    public IPreloader getLivePlayControlPreloader(String liveId);

    public IPreloader createLivePlayControlPreloader(String liveId, String source,Context context);
}
