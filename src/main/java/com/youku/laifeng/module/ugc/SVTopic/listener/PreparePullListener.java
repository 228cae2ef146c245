package com.youku.laifeng.module.ugc.SVTopic.listener;

/**
 * Single-method callback; the implementer decides through isReadyForPull() whether a pull may start.
 */
public interface PreparePullListener {

    boolean isReadyForPull();
}
