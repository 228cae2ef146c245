package com.youku.live.laifengcontainer.wkit.ui.praiseview;

/**
 * Told when a praise drawable has finished its flight.
 */
public interface OnDrawCallback {
    void onFinish();
}
