package com.youku.crazytogether.app.modules.send_gift.activity;

/**
 * Builds the gift panel of {@link SendGiftActivity2} once its window has settled.
 */
class DelayedInitTask implements Runnable {

    private final SendGiftActivity2 activity;

    DelayedInitTask(SendGiftActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupGiftPanel();
    }
}
