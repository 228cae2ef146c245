package com.youku.laifeng.lib.gift.panel.widgets.timer;

/**
 * Told when the time given to SYTimer.addNotify has run out.
 */
public interface SYTimerListener {
    void onNotify();
}
