package com.youku.laifeng.livestudio.listener;

/**
 * The push's connection states, as the engine reports them.
 */
public interface NetworkStateListener {

    void onConnecting();

    void onLiving();

    void onReconnecting();

    void onReLiving();

    void onError(int error);

    void onNetStatus(int status);
}
