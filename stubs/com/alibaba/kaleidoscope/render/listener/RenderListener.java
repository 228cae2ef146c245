// Stand-in for the Kaleidoscope render-plugin framework (com.alibaba.kaleidoscope, not served): told how a plugin's render goes and what events it sends.
package com.alibaba.kaleidoscope.render.listener;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.alibaba.kaleidoscope.render.plugin.Plugin;

import java.util.Map;

public interface RenderListener {
    void onLayoutChange(Plugin plugin, View renderView, int width, int height);

    void onRenderStart(Plugin plugin, View containerView);

    void onRenderFailed(Plugin plugin, View containerView, KaleidoscopeError error);

    void onRenderSuccess(Plugin plugin, View containerView, int width, int height);

    void onRenderSuccess(Plugin plugin, Fragment fragment, int width, int height);

    void onReceiveEvent(Plugin plugin, View containerView, String action, Map<String, Object> data);
}
