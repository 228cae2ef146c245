/*
 * Callbacks a loader calls on a NetworkImageView when its load is cancelled, fails, or completes
 * with the image URL.
 */
package com.youku.laifeng.libcuteroom.utils;

public interface OnNetworkImageListener {

	public void onLoaderCanncel(NetworkImageView view);

	public void onLoaderError(NetworkImageView view);

	public void onLoaderComplition(NetworkImageView view, String imgUrl);
}
