/*
 * Stores and reads typed key-value pairs in Android SharedPreferences files, either in a named
 * file or in the default file named by GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME. Every
 * overload without a fileName forwards to its fileName overload with that default name, so the
 * fileName methods do all the real work. Those methods get the file through getSharedPreferences,
 * which needs the application Context from IAppInfoImpl. When that Context is null, reads return a
 * fixed fallback, and writes, removals and clears do nothing. Writes are saved with apply.
 */
package com.youku.laifeng.laifenginterface.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.youku.laifeng.laifenginterface.app.IAppInfoImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地缓存
 */
public class ISpLocalConfigImpl implements ISpLocalConfig {
    /**
     * getInstance hands out this shared instance, which stays null until the first call. The
     * public constructor can still create separate instances; they behave the same because the
     * class keeps no other state.
     */
    private static ISpLocalConfigImpl sInstance;


    public ISpLocalConfigImpl() {
    }

    /**
     * Creates the instance lazily on first use; once it exists, the outer null check skips the
     * lock.
     */
    public static ISpLocalConfigImpl getInstance(){
        if (sInstance == null) {
            synchronized (ISpLocalConfigImpl.class) {
                // Checked again under the class lock so that a thread that waited on the lock
                // while another thread built the instance does not build a second one.
                if (sInstance == null)
                    sInstance = new ISpLocalConfigImpl();
            }
        }
        return sInstance;
    }
    /**
     * 获取指定文件的SP
     */
    private SharedPreferences getSharedPreferences(String name){
        // The Context is fetched from IAppInfoImpl on every call, so files are reachable only once
        // that provider returns a non-null Context; until then, callers get the fallbacks below.
        Context context = IAppInfoImpl.getInstance().getApplicationContext();
        if(context == null){
            return null;
        }
        // MODE_PRIVATE limits the file to this app. Android returns the same SharedPreferences
        // object for the same name within the process, so repeated calls are cheap.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defValue) {
        // All default-file overloads route through here with the file name "setting"; for example,
        // getBoolean("k", true) reads key k of the setting file.
        return getBoolean(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,defValue);

    }

    @Override
    public void putBoolean(@NonNull String key, boolean value) {
        putBoolean(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,value);
    }

    @Override
    public float getFloat(@NonNull String key, float defValue) {
        return getFloat(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,defValue);
    }

    @Override
    public void putFloat(@NonNull String key, float value) {
        putFloat(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,value);
    }

    @Override
    public int getInt(@NonNull String key, int defValue) {
        return getInt(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,defValue);
    }

    @Override
    public void putInt(@NonNull String key, int value) {
        putInt(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,value);
    }

    @Override
    public long getLong(@NonNull String key, long defValue) {
        return getLong(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,defValue);
    }

    @Override
    public void putLong(@NonNull String key, long value) {
        putLong(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,value);
    }

    @Override
    public String getString(@NonNull String key, String defValue) {
        return getString(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,defValue);
    }

    @Override
    public void putString(@NonNull String key, String value) {
        putString(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,value);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key, Set<String> defValues) {
        return getStringSet(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,defValues);
    }

    @Override
    public void putStringSet(@NonNull String key, Set<String> values) {
        putStringSet(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME, key,values);
    }

    @Override
    public void remove(@NonNull String key) {
        remove(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME,key);
    }


    @Override
    public void clear() {
        clear(GarbetoConfigConstants.DEFAULT_PREFERENCES_NAME);
    }


    @Override
    public boolean getBoolean(@NonNull String fileName, @NonNull String key, boolean defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            // Without a Context this returns false even when defValue is true. The other getters
            // also ignore defValue in this case and return 0, an empty string or a new empty set.
            return false;
        }
        // A missing key yields defValue, and a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return sharedPreferences.getBoolean(key, defValue);
    }

    @Override
    public void putBoolean(@NonNull String fileName, @NonNull String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory map before it returns and writes the file in the background,
        // so a following getBoolean sees the new value even before the disk write finishes.
        editor.apply();
    }

    @Override
    public float getFloat(@NonNull String fileName, @NonNull String key, float defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            // Example: getFloat("f", 1.5f) with no Context returns 0, not 1.5.
            return 0;
        }
        return sharedPreferences.getFloat(key, defValue);
    }

    @Override
    public void putFloat(@NonNull String fileName, @NonNull String key, float value) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public int getInt(@NonNull String fileName, @NonNull String key, int defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            // Returns 0 without a Context, so a caller that passes -1 as a not-found marker cannot
            // tell a missing Context from a stored 0.
            return 0;
        }
        return sharedPreferences.getInt(key, defValue);
    }

    @Override
    public void putInt(@NonNull String fileName, @NonNull String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public long getLong(@NonNull String fileName, @NonNull String key, long defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return 0;
        }
        // Longs are kept apart from ints, so reading here a value saved with putInt throws
        // ClassCastException.
        return sharedPreferences.getLong(key, defValue);
    }

    @Override
    public void putLong(@NonNull String fileName, @NonNull String key, long value) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public String getString(@NonNull String fileName, @NonNull String key, String defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            // The fallback is the empty string rather than defValue, so this path never returns
            // null. The SharedPreferences path below can return null when the key is missing and
            // defValue is null.
            return "";
        }
        return sharedPreferences.getString(key, defValue);
    }

    @Override
    public void putString(@NonNull String fileName, @NonNull String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing a null value removes the key in SharedPreferences, so a later getString returns
        // defValue.
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public Set<String> getStringSet(@NonNull String fileName, @NonNull String key, Set<String> defValues) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            // A new HashSet is built on each call, so callers may change it without affecting
            // later calls.
            return new HashSet<String>();
        }
        return sharedPreferences.getStringSet(key, defValues);
    }

    @Override
    public void putStringSet(@NonNull String fileName, @NonNull String key, Set<String> values) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null values set removes the key, as with putString.
        editor.putStringSet(key, values);
        editor.apply();
    }

    @Override
    public void remove(@NonNull String fileName, @NonNull String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only this key in the named file is dropped; other files, including the default one, are
        // left alone.
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void clear(@NonNull String fileName) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if(sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key from the named file only. The disk write happens in the background, as
        // with the puts.
        editor.clear();
        editor.apply();
    }
}
