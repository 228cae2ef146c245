/*
 * Callback contract that reports either an upload's result string on completion, or an error code
 * and message.
 */
package com.youku.crazytogether.app.modules.livehouse.model.listener;

public interface OnUploadListener {
	void onUploadComplition(String result);
	void onUploadError(String code, String msg);
}
