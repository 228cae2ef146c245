/*
 * Receives a download's completion, the url that failed, or a size.
 */
package com.youku.laifeng.libcuteroom.model.listener;

public interface OnFileDownloadListener {
	public void onCompletion();
	public void onDownloadError(final String url);
	public void onDownloadSize(int size);
}
