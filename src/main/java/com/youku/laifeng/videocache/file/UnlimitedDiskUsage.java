package com.youku.laifeng.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Do-nothing implementation of {@link DiskUsage}.
 * {@link DiskUsage}'s implementation determines how much disk space might be used by cache.
 * If passed {@link DiskUsage} implementation decides that cache size exceeds some limit it should delete some
 * files.
 * Call of {@link #touch(java.io.File)} means that file has recently been used and may be considered
 * by {@link DiskUsage} as not preferable for removing.
 * It's useful to implement some kind of LRU cache.
 *
 */
public class UnlimitedDiskUsage implements DiskUsage {

    /**
     * Does nothing, so no file is ever removed through this class and the cache size is not
     * limited by it.
     */
    @Override
    public void touch(File file) throws IOException {
        // do nothing
    }
}
