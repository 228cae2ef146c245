/*
 * Contract for a page widget: it builds its host view from a context, is set up with its engine,
 * parent and data, then follows the mount and appear lifecycle pairs until destroy.
 */
package com.youku.live.widgets.protocol;

import android.content.Context;
import android.view.View;

public interface IWidget extends IDestroyable {
    View initHostView(Context context);

    void initWithData(IEngineInstance engineInstance, IWidget parent, IWidgetData widgetData);

    View getHostView();

    IEngineInstance getEngineInstance();

    void willMount();

    void didMount();

    void willUnmount();

    void didUnmount();

    void willAppear();

    void didAppear();

    void willDisappear();

    void didDisappear();
}
