/*
 * Answers live-room property lookups from OrangeConfig by namespace and key, passing the caller's
 * default value through unchanged.
 */
package com.youku.crazytogether.WeexLiveRoomImpl;

import com.garbeto.weexLiveroomInterface.QuizPropertyProvider;
import com.taobao.orange.OrangeConfig;

public class PropertyProviderImpl implements QuizPropertyProvider {
    @Override
    public String getProperty(String namespace, String key, String defualt) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defualt);
    }
}
