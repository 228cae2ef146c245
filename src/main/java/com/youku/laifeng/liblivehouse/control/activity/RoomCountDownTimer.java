package com.youku.laifeng.liblivehouse.control.activity;

import android.os.CountDownTimer;

/**
 * The noble viewer's stay count-down (in no file; written from LiveRoomActivity, which makes it for nobles in
 * a type 0 room with five minutes in 100 ms steps, pauses it in onStop, resumes it in onResume and cancels
 * it when the room ends): a count-down that can be paused and resumed where it stood.
 */
class RoomCountDownTimer {

    private final long interval;
    private long remaining;
    private CountDownTimer timer;
    private boolean paused;

    RoomCountDownTimer(LiveRoomActivity activity, long millisInFuture, long interval) {
        this.interval = interval;
        this.remaining = millisInFuture;
        start();
    }

    private void start() {
        timer = new CountDownTimer(remaining, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                remaining = 0;
            }
        }.start();
    }

    boolean isPaused() {
        return paused;
    }

    void pause() {
        paused = true;
        timer.cancel();
    }

    void resume() {
        paused = false;
        if (remaining > 0) {
            start();
        }
    }

    void cancel() {
        timer.cancel();
    }
}
