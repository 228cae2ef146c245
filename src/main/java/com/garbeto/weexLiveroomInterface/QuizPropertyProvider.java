package com.garbeto.weexLiveroomInterface;

/**
 * Returns defaultValue when the group/key has no entry. LiveRoomActivity passes "" and "500" as
 * defaults.
 */
public interface QuizPropertyProvider {
    /**
     * 获取properties
     *
     * @param group        组名
     * @param key          key
     * @param defaultValue 默认值
     * @return value
     */
    String getProperty(String group, String key, String defaultValue);
}
