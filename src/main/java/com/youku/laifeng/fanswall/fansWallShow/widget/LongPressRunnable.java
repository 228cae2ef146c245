package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.os.SystemClock;

/**
 * Runs on its own thread while the sponsor button is held (written from the button's calls, as the older attention
 * list's press runnable does): past 500 ms the press is long and counts one more sponsor every 30 ms, until the
 * button's release wakes it; a release within 500 ms leaves it a tap.
 */
class LongPressRunnable implements Runnable {
    private final CustomFanWallBtnExTouch button;

    LongPressRunnable(CustomFanWallBtnExTouch button) {
        this.button = button;
    }

    @Override
    public void run() {
        while (button.pressed && button.touchEnabled) {
            if (SystemClock.elapsedRealtime() - button.pressTime > 500) {
                button.longPressed = true;
                button.sponsorNumber++;
                synchronized (LongPressRunnable.class) {
                    try {
                        LongPressRunnable.class.wait(30);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
