package com.youku.live.widgets.protocol;

public interface IPlugin extends IDestroyable {
    void initWithData(IEngineInstance engineInstance, IPluginData pluginData);

    void bindEngineInstance(IEngineInstance engineInstance);

    IEngineInstance getEngineInstance();

    void willAppear();

    void didAppear();

    void willDisappear();

    void didDisappear();
}
