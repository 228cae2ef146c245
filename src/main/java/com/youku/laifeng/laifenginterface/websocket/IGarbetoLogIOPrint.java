/*
 * Contract for sending log messages to a remote log sink, either with a tag and message only or
 * with a type, level, tag and message.
 */
package com.youku.laifeng.laifenginterface.websocket;

import com.youku.laifeng.laifenginterface.log.GarbetoLogLevel;
import com.youku.laifeng.laifenginterface.log.GarbetoLogType;

public interface IGarbetoLogIOPrint {

    /**
     * 发送日志消息
     * 默认的日志等级为@{@link GarbetoLogLevel#UNKNOWN}
     */
    void sendMessage(String tag, String message);

    /**
     * 发送日志消息
     */
    void sendMessage(GarbetoLogType logType, GarbetoLogLevel logLevel, String tag, String message);
}
