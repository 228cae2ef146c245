/*
 * Makes widgets by key and takes them back through releaseInstance.
 */
package com.youku.live.widgets.protocol;

public interface IWidgetMananger {
    IWidget createWidget(String key);

    boolean releaseInstance(IWidget widget);
}
