package com.youku.live.dsl.preloader;

import com.youku.android.liveservice.bean.VideoInfo;

/**
 * A preloader of a live's play control: it fetches the play-control answer before the room's
 * playback widget asks for it. The last one created is the current one.
 */
public abstract class ILivePayControlPreloader implements IPreloader {
    private static IPreloader sInstance;

    protected ILivePayControlPreloader() {
        sInstance = this;
    }

    /** The current preloader, or null when none was created. */
    public static IPreloader getInstance() {
        return sInstance;
    }

    /** The prefetched answer, or null when it has not arrived. */
    public abstract VideoInfo getPrefetchVideoInfo();

    /** Drops the prefetched answer once it has been used. */
    public abstract void clearResult();
}
