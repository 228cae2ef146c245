// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): the app's source of layer configs for one domain.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IConfigAdapter {
    void initializeConfigContainer(Context context, PopLayer popLayer);

    void addConfigObserver(Context context, PopLayer popLayer);

    String getConfigItemByKey(Context context, String key);
}
