/*
 * Callback contract with three methods: one reports a download size as an int, one reports an
 * error with a URL string, and one signals completion.
 */
package com.youku.crazytogether.app.modules.livehouse.model.listener;

public interface OnFileDownloadListener {
	void onDownloadSize(int size);
	void onDownloadError(String url);
	void onCompletion();
}
