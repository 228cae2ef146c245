/*
 * Signals that a play-info preload step is done, either through a cache hit or through a network
 * reply.
 */
package com.youku.crazytogether.app.application.manager.preload;

public interface IPlayInfoCallBack {

    void doFinish();
}
