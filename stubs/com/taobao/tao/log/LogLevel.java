// Stand-in for the TLog remote log SDK (com.taobao.tao.log, not served): log levels.
package com.taobao.tao.log;

public enum LogLevel {
    V,
    D,
    I,
    W,
    E,
    L
}
