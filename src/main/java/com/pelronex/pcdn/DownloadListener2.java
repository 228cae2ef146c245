package com.pelronex.pcdn;

/**
 * Progress, completion and errors of one PCDN download task, keyed by its handle.
 */
public interface DownloadListener2 {

    void onDownloadCompleted(long handle, long extra);

    void onDownloadError(long handle, int status, String message);

    void onProgresss(long handle, int status);
}
