package com.youku.kubus;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Gives each event its own id.
 */
final class IdGenerator {
    private static final AtomicLong sNext = new AtomicLong(1);

    static long getId() {
        return sNext.getAndIncrement();
    }
}
