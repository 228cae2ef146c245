package com.youku.laifeng.livebase.listener;

/**
 * What a live controller reports while it pushes: connecting, living, reconnecting, living again,
 * errors (by code) and the network's quality.
 */
public interface LiveListener {
    void onConnecting();

    void onLiving();

    void onReconnecting();

    void onReLiving();

    void onError(int error);

    void onNetStatus(LFLiveNetStatus netStatus);
}
