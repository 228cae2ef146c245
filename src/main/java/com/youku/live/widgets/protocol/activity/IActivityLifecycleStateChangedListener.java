/*
 * Told when the activity moves to a new lifecycle state.
 */
package com.youku.live.widgets.protocol.activity;

public interface IActivityLifecycleStateChangedListener {
    void onActivityLifecycleStateChanged(com.youku.live.widgets.ActivityLifecycleState state);
}
