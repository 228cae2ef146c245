/*
 * Single-method pool contract that takes a Runnable to run.
 */
package com.youku.live.dsl.threadpool;

public interface IThreadPool {
    void excute(Runnable runnable);
}
