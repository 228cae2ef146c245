package com.youku.laifeng.player.listener;

/**
 * Told when the player starts buffering, how far it has got (percent shown and network speed), and
 * when it can play on.
 */
public interface PlayerLoadingListener {
    void onLoadingBegin();

    void onLoadingProgress(int showRate, float netSpeed);

    void onLoadingEnd();
}
