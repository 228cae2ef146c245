/*
 * Callbacks about a widget instance: render success, refresh success, an error with its code and
 * message, and the created host view.
 */
package com.youku.live.widgets.protocol;

import android.view.View;

import com.youku.live.widgets.WidgetInstance;

public interface IEngineRenderListener {
    void onRenderSuccess(WidgetInstance widget);

    void onRefreshSuccess(WidgetInstance widget);

    void onException(WidgetInstance widgetInstance, String errorCode, String errorMessage);

    void onHostViewCreated(WidgetInstance instance, View hostView);
}
