/*
 * Lends out StringBuilders and keeps at most four returned ones for reuse. Every pool access takes
 * the pool's own lock, so any thread may acquire and release.
 */
package com.youku.arch.util;

import java.util.ArrayDeque;

/**
 * A few reused StringBuilders for building text off the allocator's hot path.
 */
public class StringBuilderPool {

    private static final int MAX_POOLED = 4;
    private static final ArrayDeque<StringBuilder> sPool = new ArrayDeque<>();

    public static StringBuilder acquire() {
        synchronized (sPool) {
            StringBuilder sb = sPool.poll();
            if (sb != null) {
                // Cleared on the way out, so a released builder may still hold its old text while
                // pooled.
                sb.setLength(0);
                return sb;
            }
        }
        // Built outside the lock when the pool is empty.
        return new StringBuilder();
    }

    public static void release(StringBuilder sb) {
        if (sb == null) {
            return;
        }
        synchronized (sPool) {
            // A return while four are already pooled is simply dropped.
            if (sPool.size() < MAX_POOLED) {
                sPool.push(sb);
            }
        }
    }
}
