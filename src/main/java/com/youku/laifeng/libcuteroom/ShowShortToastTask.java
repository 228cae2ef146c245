package com.youku.laifeng.libcuteroom;

/**
 * Shows a short toast on the main thread for a caller on another thread.
 */
class ShowShortToastTask implements Runnable {
    private final LibAppApplication app;
    private final String msg;

    ShowShortToastTask(LibAppApplication app, String msg) {
        this.app = app;
        this.msg = msg;
    }

    @Override
    public void run() {
        app.showShortToast(msg);
    }
}
