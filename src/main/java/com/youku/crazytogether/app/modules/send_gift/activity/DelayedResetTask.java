package com.youku.crazytogether.app.modules.send_gift.activity;

import android.view.View;

/**
 * Hides the count bar and the gift pages behind the number keyboard once it has opened.
 */
class DelayedResetTask implements Runnable {

    private final SendGiftActivity2 activity;

    DelayedResetTask(SendGiftActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mGiftStateLayout.setVisibility(View.INVISIBLE);
        activity.mViewSwitcher.setVisibility(View.INVISIBLE);
    }
}
