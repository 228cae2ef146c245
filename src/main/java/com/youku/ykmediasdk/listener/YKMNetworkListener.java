package com.youku.ykmediasdk.listener;

/**
 * The result of a server connection check.
 */
public interface YKMNetworkListener {
    void onConnectResult(boolean connected);
}
