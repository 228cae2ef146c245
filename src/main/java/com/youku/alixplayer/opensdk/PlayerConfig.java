package com.youku.alixplayer.opensdk;

import com.youku.alixplayer.opensdk.utils.Callable;

/**
 * The settings of a player container: the properties that are read again at each request.
 */
public class PlayerConfig {
    private Callable<String> dynamicProperties;

    public void setDynamicProperties(Callable<String> dynamicProperties) {
        this.dynamicProperties = dynamicProperties;
    }
}
