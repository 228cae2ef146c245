/*
 * Makes plugins by type and takes them back for release or pooling.
 */
package com.youku.live.widgets.protocol;

public interface IPluginMananger {
    IPlugin createPlugin(String type);

    boolean releaseInstance(IPlugin instance);
}
