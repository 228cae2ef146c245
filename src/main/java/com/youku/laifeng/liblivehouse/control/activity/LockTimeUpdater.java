package com.youku.laifeng.liblivehouse.control.activity;

/**
 * The lock screen's clock (in no file; written from LockActivity's field): shows the time and
 * the date in the page's two time views.
 */
class LockTimeUpdater implements Runnable {

    private final LockActivity activity;

    LockTimeUpdater(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hourMinuteView.setText(activity.getCurrentTime());
        activity.dayView.setText(activity.getChineseDate());
    }
}
