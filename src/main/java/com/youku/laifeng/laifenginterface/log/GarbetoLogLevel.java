/*
 * Log levels, each carrying its own name as the text getLevel returns; for example, WARN gives
 * "WARN".
 */
package com.youku.laifeng.laifenginterface.log;

/**
 * 日志等级对应
 */
public enum GarbetoLogLevel {
    /**
     * 未知
     */
    UNKNOWN("UNKNOWN"),
    DEBUG("DEBUG"),
    INFO("INFO"),
    WARN("WARN"),
    ERROR("ERROR");

    String level;

    GarbetoLogLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
