package com.youku.laifeng.laifenginterface.core;

import android.support.annotation.NonNull;

import java.util.Set;

/**
 * 本地缓存
 */
public interface ISpLocalConfig {

    /**
     *  获取默认文件的值,不存在时返回缺省值
     */
    public boolean getBoolean(@NonNull String key, boolean defValue);
    /**
     * 创建/存储默认文件的值
     */
    public void putBoolean(@NonNull String key, boolean value);

    /**
     * 获取默认文件的值,不存在时返回缺省值
     */
     public float getFloat(@NonNull String key, float defValue);

    /**
     * 创建/存储默认文件的值
     */
     public void putFloat(@NonNull String key, float value);

    /**
     * 获取默认文件的值,不存在时返回缺省值
     */
     public int getInt(@NonNull String key, int defValue);

    /**
     * 创建/存储默认文件的值
     */
     public void putInt(@NonNull String key, int value);

    /**
     * 获取默认文件的值,不存在时返回缺省值
     */
     public long getLong(@NonNull String key, long defValue);


    /**
     * 创建/存储默认文件的值
     */
     public void putLong(@NonNull String key, long value);


    /**
     * 获取默认文件的值,不存在时返回缺省值
     */
     public String getString(@NonNull String key, String defValue);


    /**
     * 创建/存储默认文件的值
     */
     public void putString(@NonNull String key, String value);


    /**
     * 获取默认文件的值,不存在时返回缺省值
     */
    public Set<String> getStringSet(@NonNull String key, Set<String> defValues);

    /**
     * 创建/存储默认文件的值
     */
     public void putStringSet(@NonNull String key, Set<String> values);

    /**
     * 移除默认文件的值
     */
     public void remove(@NonNull String key);


    /**
     * 清空默认文件
     */
    public void clear();

    /**
     * 获取指定文件的值,不存在时返回缺省值
     */
    public boolean getBoolean(@NonNull String fileName, @NonNull String key, boolean defValue);

    /**
     * 创建/存储指定文件的值
     */
    public void putBoolean(@NonNull String fileName, @NonNull String key, boolean value);

    /**
     * 获取指定文件的值,不存在时返回缺省值
     */
    public float getFloat(@NonNull String fileName, @NonNull String key, float defValue);

    /**
     * 创建/存储指定文件的值
     */
    public void putFloat(@NonNull String fileName, @NonNull String key, float value);

    /**
     * 获取指定文件的值,不存在时返回缺省值
     */
    public int getInt(@NonNull String fileName, @NonNull String key, int defValue);


    /**
     * 创建/存储指定文件的值
     */
    public void putInt(@NonNull String fileName, @NonNull String key, int value);


    /**
     * 获取指定文件的值,不存在时返回缺省值
     */
    public long getLong(@NonNull String fileName, @NonNull String key, long defValue);

    /**
     * 创建/存储指定文件的值
     */
    public void putLong(@NonNull String fileName, @NonNull String key, long value);


    /**
     * 获取指定文件的值,不存在时返回缺省值
     */
    public String getString(@NonNull String fileName, @NonNull String key, String defValue);

    /**
     * 创建/存储指定文件的值
     */
    public void putString(@NonNull String fileName, @NonNull String key, String value);


    /**
     * 获取指定文件的值,不存在时返回缺省值
     */
    public Set<String> getStringSet(@NonNull String fileName, @NonNull String key, Set<String> defValues);

    /**
     * 创建/存储指定文件的值
     */
    public void putStringSet(@NonNull String fileName, @NonNull String key, Set<String> values);

    /**
     * 移除指定文件的值
     */
    public void remove(@NonNull String fileName, @NonNull String key);

    /**
     * 清空指定文件
     */
    public void clear(@NonNull String fileName);
}
