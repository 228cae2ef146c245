/*
 * Answers typed configuration lookups by namespace and key, passing each call straight to the
 * IRemoteConfig service that Dsl returns and handing back that service's result. It also holds a
 * map that is created lazily under the instance lock. Only destroy touches that map in the code
 * shown: it clears the map and then drops it.
 */
package com.youku.live.widgets.context;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IConfigBase;
import com.youku.live.dsl.config.IRemoteConfig;
import com.youku.live.widgets.protocol.IDestroyable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置管理器，统一管理配置相关业务
 */
public class ConfigMananger implements IConfigBase, IDestroyable {

    /**
     * 缓存
     */
    private Map<String, Object> mCache;

    /**
     * 获取缓存对象
     */
    private Map<String, Object> getCache() {
        // Double-checked creation: the unlocked check skips locking once the map exists, and the
        // check inside the lock keeps two first callers from each building a separate map.
        if (mCache == null) {
            synchronized (this) {
                if (mCache == null) {
                    mCache = new ConcurrentHashMap<>();
                }
            }
        }
        return mCache;
    }


    @Override
    public void destroy() {

        // The field is checked directly rather than through getCache, so destroying an instance
        // that never built a cache does not create one just to clear it.
        if (mCache != null) {
            getCache().clear();
            mCache = null;
        }

    }

    @Override
    public String getString(String namespace, String key, String defaultValue) {
        // The service is looked up on every call rather than kept in a field, so each lookup uses
        // whatever IRemoteConfig Dsl returns at that moment.
        return Dsl.getService(IRemoteConfig.class).getString(namespace, key, defaultValue);
    }

    @Override
    public boolean getBoolean(String namespace, String key, boolean defaultValue) {
        return Dsl.getService(IRemoteConfig.class).getBoolean(namespace, key, defaultValue);
    }

    @Override
    public int getInt(String namespace, String key, int defaultValue) {
        return Dsl.getService(IRemoteConfig.class).getInt(namespace, key, defaultValue);
    }

    @Override
    public long getLong(String namespace, String key, long defaultValue) {
        return Dsl.getService(IRemoteConfig.class).getLong(namespace, key, defaultValue);
    }

    @Override
    public float getFloat(String namespace, String key, float defaultValue) {
        return Dsl.getService(IRemoteConfig.class).getFloat(namespace, key, defaultValue);
    }

    @Override
    public double getDouble(String namespace, String key, double defaultValue) {
        return Dsl.getService(IRemoteConfig.class).getDouble(namespace, key, defaultValue);
    }

    @Override
    public String[] getStringArray(String namespace, String key, String[] defaultValue, String separator) {
        // The separator is passed on unchanged; how the stored value is split into items is left
        // to the service.
        return Dsl.getService(IRemoteConfig.class).getStringArray(namespace, key, defaultValue, separator);
    }

    @Override
    public List<String> getStringArray(String namespace, String key, List<String> defaultValue, String separator) {
        return Dsl.getService(IRemoteConfig.class).getStringArray(namespace, key, defaultValue, separator);
    }
}
