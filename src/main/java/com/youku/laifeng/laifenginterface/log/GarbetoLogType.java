/*
 * Enum tagging where a forwarded log line came from: an unknown source, Android Log output or
 * TLog, each carrying its own name as text.
 */
package com.youku.laifeng.laifenginterface.log;

/**
 * 类型对应
 */
public enum GarbetoLogType {
    /**
     * 未知
     */
    UNKNOWN("UNKNOWN"),
    /**
     * Android原生
     */
    NATIVE_LOG("NATIVE_LOG"),
    /**
     * T-LOG
     */
    T_LOG("T_LOG");

    String type;

    GarbetoLogType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
