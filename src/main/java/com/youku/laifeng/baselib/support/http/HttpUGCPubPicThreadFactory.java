/*
 * Each new thread runs a wrapper around its task, and numbers its name from a counter that all
 * threads of one factory share, starting at 1, so the first thread is "UGCPubPic-1".
 */
package com.youku.laifeng.baselib.support.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the picture upload threads and runs them at background priority.
 */
public class HttpUGCPubPicThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(0);

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // With no thread id, setThreadPriority changes the calling thread, so it has to
                // run inside the new thread, just before the task, rather than in newThread on the
                // caller's thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, "UGCPubPic-" + count.incrementAndGet());
    }
}
