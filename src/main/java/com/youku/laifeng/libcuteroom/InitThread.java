package com.youku.laifeng.libcuteroom;

/**
 * Works out the device's CPU level off the main thread once the library is made.
 */
class InitThread extends Thread {
    private final LibAppApplication app;

    InitThread(LibAppApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.detectCpuLevel();
    }
}
