/*
 * Stand-in for the host player's loading listener (com.youku.uplayer, not served): the older room's video view
 * hears from it when the stream starts and stops buffering.
 */
package com.youku.uplayer;

public interface OnLoadingStatusListener {

    void onStartLoading();

    void onEndLoading();
}
