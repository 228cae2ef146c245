package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.liblivehouse.widget.OnSildingFinishListener;

/**
 * Slid away, the lock screen closes (in no file; written from LockActivity's field).
 */
class LockSlidingListener implements OnSildingFinishListener {

    private final LockActivity activity;

    LockSlidingListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSildingFinish() {
        activity.finish();
    }
}
