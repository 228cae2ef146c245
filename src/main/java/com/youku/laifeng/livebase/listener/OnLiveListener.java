/*
 * Callbacks for live connection states, start failures carrying a StartError, and stops carrying a
 * StopCase.
 */
package com.youku.laifeng.livebase.listener;

public interface OnLiveListener {

    void onConnecting();

    void onReconnecting();

    void onReLiving();

    void onLiving();

    void onStartError(StartError error);

    void onStop(StopCase stopStatus);
}
