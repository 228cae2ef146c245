/*
 * Listens for activity configuration changes. On each change it records the new orientation in the
 * shared task hub and then publishes it as the page's "OrientationChange" data, always in that
 * order.
 */
package com.youku.live.livesdk.wkit.plugin;

import android.content.res.Configuration;

import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.Orientation;
import com.youku.live.widgets.protocol.activity.IActivityConfigurationChangedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the page when the screen turns: "OrientationChange" is set to {"orientation": "portrait"}
 * or {"orientation": "landscape"}.
 */
public class ScreenPlugin extends BasePlugin implements IActivityConfigurationChangedListener {

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        // Without a configuration or an engine instance nothing is updated, not even the hub's
        // orientation.
        if (newConfig == null || getEngineInstance() == null) {
            return;
        }
        // Every orientation other than landscape, including an undefined one, is treated as
        // portrait.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        BackgroundTaskHub.setOrientation(landscape ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT);
        Map<String, Object> data = new HashMap<>();
        data.put("orientation", landscape ? "landscape" : "portrait");
        getEngineInstance().putData("OrientationChange", data);
    }
}
