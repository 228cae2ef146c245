package com.youku.crazytogether.app.modules.send_gift.activity;

import android.view.View;

/**
 * Hides the panel's guide again; after inflation the stub passes its visibility to the guide.
 */
class GuideTimeoutTask implements Runnable {

    private final SendGiftActivity2 activity;

    GuideTimeoutTask(SendGiftActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewStub.setVisibility(View.GONE);
    }
}
