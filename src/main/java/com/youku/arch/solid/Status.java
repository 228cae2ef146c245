package com.youku.arch.solid;

/**
 * Where a native library stands: waiting to be downloaded, downloaded, or its download failed.
 */
public enum Status {
    WAIT_TO_DOWNLOAD,
    DOWNLOADED,
    DOWNLOAD_FAIL
}
