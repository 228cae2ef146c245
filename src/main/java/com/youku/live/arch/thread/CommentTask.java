package com.youku.live.arch.thread;

/**
 * A task of the live pages' shared background pool.
 */
public abstract class CommentTask implements Runnable {
}
