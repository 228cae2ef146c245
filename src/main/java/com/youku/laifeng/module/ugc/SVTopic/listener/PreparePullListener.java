package com.youku.laifeng.module.ugc.SVTopic.listener;

/**
 * Single-method callback; the implementer decides through canPull() whether a pull may start.
 */
public interface PreparePullListener {

    boolean canPull();
}
