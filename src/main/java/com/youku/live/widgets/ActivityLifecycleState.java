/*
 * The stages of the hosting activity's life, in their usual order.
 */
package com.youku.live.widgets;

public enum ActivityLifecycleState {
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
