// Stand-in for the account SDK's executor injection (com.ali.user.mobile, not served): the pool the
// SDK's background tasks run on, when the app gives one.
package com.ali.user.mobile.coordinator;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorInjector {
    private static volatile ThreadPoolExecutor sExecutor;

    public static void setInjectThreadPoolExecutor(ThreadPoolExecutor executor) {
        sExecutor = executor;
    }

    public static ThreadPoolExecutor getInjectThreadPoolExecutor() {
        return sExecutor;
    }
}
