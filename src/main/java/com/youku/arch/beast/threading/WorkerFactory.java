/*
 * Hands out one shared WorkerThread created when the class loads, and runs each given runnable on
 * its own newly started thread.
 */
package com.youku.arch.beast.threading;

public class WorkerFactory {
    private static WorkerThread mWorkThread = new WorkerThread();

    public static WorkerThread get() {
        return mWorkThread;
    }

    public static void run(final Runnable runnable) {
        new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        }.start();
    }
}
