package com.youku.laifeng.videocache.file;

/**
 * Generator for file names of cached files.
 * Using specified {@link FileNameGenerator} implementation you can create any file names for proxy cache.
 * If file for specified url already exists it will be used for cache.
 *
 */
public interface FileNameGenerator {
    /**
     * Cached files are found again by this name, so the same url should always give the same name.
     */
    String generate(String url);
}
