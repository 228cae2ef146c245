package com.youku.crazytogether.app.application;

import com.youku.laifeng.baselib.support.AppTestState;

/**
 * The app as the host makes it for each test (the host takes this class, by its name, in place of CrazyTogetherApp).
 * All tests share one process: each app starts as it would in a new process of a new install, with no request of an
 * earlier test still open or answering into it.
 */
public class TestCrazyTogetherApp extends CrazyTogetherApp {

    @Override
    public void onCreate() {
        AppTestState.startAsNewProcess(this);
        super.onCreate();
    }
}
