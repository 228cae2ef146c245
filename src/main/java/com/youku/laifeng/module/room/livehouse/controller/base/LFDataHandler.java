package com.youku.laifeng.module.room.livehouse.controller.base;

/**
 * The data of a room screen that a view controller attaches to while its activity lives, written
 * from its implementation (the older room's LiveHouseDataHandler).
 */
public interface LFDataHandler {

    void attach(LFViewController controller);

    void detach(LFViewController controller);
}
