/*
 * The props and options a widget is given at setup.
 */
package com.youku.live.widgets.protocol;

public interface IWidgetData {
    IProps getProps();

    IProps getOptions();
}
