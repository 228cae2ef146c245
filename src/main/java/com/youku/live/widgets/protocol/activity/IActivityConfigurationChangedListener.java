/*
 * Told of the activity's new configuration, such as after a rotation.
 */
package com.youku.live.widgets.protocol.activity;

public interface IActivityConfigurationChangedListener {
    void onActivityConfigurationChanged(android.content.res.Configuration newConfig);
}
