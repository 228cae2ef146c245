package com.youku.laifeng.ugcpub.pub.image.upload;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the uploader's worker threads and keeps them at background priority.
 */
public class DataUploadThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "lf-ugc-upload-" + count.getAndIncrement());
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
