/*
 * Runs a Runnable; ILiveThreadFactoryImp posts it to a worker thread.
 */
package com.youku.live.dsl.thread;

public interface ILiveThreadFactory {
    void excute(Runnable runnable);
}
