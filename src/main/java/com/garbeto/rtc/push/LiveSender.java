/*
 * Common contract the engine calls on whichever sender it chose: parameter access, start and stop,
 * frame sending and event-listener registration.
 */
package com.garbeto.rtc.push;

import java.util.Map;

public interface LiveSender {

    int setParam(Map<String, Object> params);

    Object getParam(String key);

    boolean hasParam(String key);

    Object queryParam(String key);


    /**
     * 开始
     */
    int start();

    /**
     * 停止
     */
    int stop();

    /**
     * 发送一帧
     */
    int sendFrame(byte[] data, int offset, int type, long timestamp);

    void setYKPublishEngineListener(YKPublishEngineListener listener);
}
