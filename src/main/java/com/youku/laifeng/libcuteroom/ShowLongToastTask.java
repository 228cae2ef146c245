package com.youku.laifeng.libcuteroom;

/**
 * Shows a long toast on the main thread for a caller on another thread.
 */
class ShowLongToastTask implements Runnable {
    private final LibAppApplication app;
    private final String msg;

    ShowLongToastTask(LibAppApplication app, String msg) {
        this.app = app;
        this.msg = msg;
    }

    @Override
    public void run() {
        app.showLongToast(msg);
    }
}
