/*
 * Receives per-library start, success or error events, then one overall success or error.
 */
package com.youku.arch.solid.download;

public interface IDownloadListener {

    void onLibStart(String libName);

    void onLibSuccess(String libName, String fileMD5, long fileSize);

    void onLibError(String libName, String msg);

    void onSuccess(long t);

    void onError();

}
