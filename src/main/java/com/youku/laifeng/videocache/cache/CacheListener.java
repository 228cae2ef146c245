package com.youku.laifeng.videocache.cache;

import java.io.File;

/**
 * Listener notified when some cache downloaded from source thread and available in cache.
 * In most cases it should be used to update UI smoothly displays buffering percentage.
 *
 */
public interface CacheListener {
    /**
     * percentsAvailable is the share of the source already cached, in percent, meant for a
     * buffering display.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
