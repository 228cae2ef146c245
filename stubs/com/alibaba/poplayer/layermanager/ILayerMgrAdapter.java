// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): the app's source of the layer manager's config.
package com.alibaba.poplayer.layermanager;

public interface ILayerMgrAdapter {
    void initializeConfigContainer(LayerManager layerManager);

    void addConfigObserver(LayerManager layerManager);

    String getConfigByKey(String key);
}
