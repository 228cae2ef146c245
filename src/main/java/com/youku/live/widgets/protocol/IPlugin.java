/*
 * Contract for a page plugin with no view: setup with an engine and data, rebinding to an engine,
 * mount and appear lifecycle pairs, and destroy.
 */
package com.youku.live.widgets.protocol;

public interface IPlugin extends IDestroyable {
    void initWithData(IEngineInstance engineInstance, IPluginData pluginData);

    void bindEngineInstance(IEngineInstance engineInstance);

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
