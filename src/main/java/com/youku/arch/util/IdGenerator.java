package com.youku.arch.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of requests, unique within the process.
 */
public class IdGenerator {

    private static final AtomicLong NEXT = new AtomicLong(1);

    public static long getId() {
        return NEXT.getAndIncrement();
    }
}
