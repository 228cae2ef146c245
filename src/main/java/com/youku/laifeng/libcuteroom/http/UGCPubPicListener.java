/*
 * Callback pair through which an upload task reports success or failure together with its filled
 * response.
 */
package com.youku.laifeng.libcuteroom.http;

public interface UGCPubPicListener {
	public void onComplete(UGCPubPicResponse response);

	public void onException(UGCPubPicResponse response);
}
