package com.youku.live.arch.pool;

import com.youku.live.arch.thread.CommentTask;

/**
 * A task for the live pages' shared background pool.
 */
public abstract class PoolRunnable extends CommentTask {
}
