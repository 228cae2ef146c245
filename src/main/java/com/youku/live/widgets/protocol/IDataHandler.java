package com.youku.live.widgets.protocol;

/**
 * Told when a value under a key of the engine's data store changes.
 */
public interface IDataHandler {
    void onDataChanged(String key, Object newValue, Object oldValue);
}
