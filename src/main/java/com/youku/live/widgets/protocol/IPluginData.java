/*
 * The props and options a plugin is given at setup.
 */
package com.youku.live.widgets.protocol;

public interface IPluginData {
    IProps getProps();

    IProps getOptions();
}
