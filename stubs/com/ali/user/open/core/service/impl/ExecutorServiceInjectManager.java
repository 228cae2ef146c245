// Stand-in for the open account SDK's executor injection (com.ali.user.open, not served): the pool
// the SDK's background tasks run on, when the app gives one.
package com.ali.user.open.core.service.impl;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorServiceInjectManager {
    private static volatile ThreadPoolExecutor sExecutor;

    public static void setInjectThreadPoolExecutor(ThreadPoolExecutor executor) {
        sExecutor = executor;
    }

    public static ThreadPoolExecutor getInjectThreadPoolExecutor() {
        return sExecutor;
    }
}
