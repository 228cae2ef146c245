/*
 * Key-value storage keyed by a studioId store name, backed by MMKV through MmkvUtil. Every method
 * fetches the store for studioId and delegates one read, write, remove or import to it; only
 * getMultiProcessPreference uses the multi-process store. Writes go straight to MMKV with no
 * commit or apply step.
 */
package com.youku.middlewareservice_impl.provider.kvdata.mmkv;

import android.content.SharedPreferences;

import com.youku.middleware.provider.HighPerfSPProvider;

import java.util.Set;

public class HighPerfSPProviderImpl implements HighPerfSPProvider {
    /**
     * MMKV implements SharedPreferences, so the store can be returned directly to code expecting
     * that interface.
     */
    public SharedPreferences getPreference(String studioId) {
        return MmkvUtil.getMMKV(studioId);
    }

    public SharedPreferences getMultiProcessPreference(String studioId) {
        return MmkvUtil.getMMKVMultiProcess(studioId);
    }

    public String getString(String studioId, String key) {
        // MMKV returns null when the key is absent.
        return MmkvUtil.getMMKV(studioId).decodeString(key);
    }

    @Override
    public String getString(String studioId, String key, String defaultValue) {
        return MmkvUtil.getMMKV(studioId).decodeString(key, defaultValue);
    }

    public int getInt(String studioId, String key) {
        // Missing keys read as 0 here and in getLong; getBoolean without a default reads false.
        return MmkvUtil.getMMKV(studioId).decodeInt(key);
    }

    public int getInt(String studioId, String key, int defaultValue) {
        return MmkvUtil.getMMKV(studioId).decodeInt(key, defaultValue);
    }

    public long getLong(String studioId, String key) {
        return MmkvUtil.getMMKV(studioId).decodeLong(key);
    }

    public long getLong(String studioId, String key, long defaultValue) {
        return MmkvUtil.getMMKV(studioId).decodeLong(key, defaultValue);
    }

    public boolean getBoolean(String studioId, String key) {
        return MmkvUtil.getMMKV(studioId).decodeBool(key);
    }

    @Override
    public boolean getBoolean(String studioId, String key, boolean defaultValue) {
        return MmkvUtil.getMMKV(studioId).decodeBool(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String studioId, String key, Set<String> defaultValue) {
        // Calls the SharedPreferences-style getStringSet that MMKV provides, so defaultValue comes
        // back when the key is missing.
        return MmkvUtil.getMMKV(studioId).getStringSet(key, defaultValue);
    }

    @Override
    public boolean putString(String studioId, String key, String value) {
        // encode reports whether MMKV accepted the write.
        return MmkvUtil.getMMKV(studioId).encode(key, value);
    }

    public boolean putInt(String studioId, String key, int value) {
        return MmkvUtil.getMMKV(studioId).encode(key, value);
    }

    /**
     * The parameter named defaultValue is the value stored, not a fallback.
     */
    public boolean putLong(String studioId, String key, long defaultValue) {
        return MmkvUtil.getMMKV(studioId).encode(key, defaultValue);
    }

    @Override
    public boolean putBoolean(String studioId, String key, boolean value) {
        return MmkvUtil.getMMKV(studioId).encode(key, value);
    }

    @Override
    public boolean putStringSet(String studioId, String key, Set<String> values) {
        return MmkvUtil.getMMKV(studioId).encode(key, values);
    }

    public boolean contains(String studioId, String key) {
        return MmkvUtil.getMMKV(studioId).contains(key);
    }

    public void removeValueForKey(String studioId, String key) {
        // No result is returned, so callers cannot tell whether the key existed.
        MmkvUtil.getMMKV(studioId).removeValueForKey(key);
    }

    public void importFromSharedPreferences(String studioId, SharedPreferences shared) {
        // Copies every entry of the given preferences into the MMKV store; the entry count MMKV
        // returns is discarded.
        MmkvUtil.getMMKV(studioId).importFromSharedPreferences(shared);
    }
}
