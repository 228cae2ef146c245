package com.youku.laifeng.baselib.support.im.lib;

/**
 * Answers a server message that asked for an acknowledgement.
 */
public interface IOAcknowledge {

    void ack(Object... args);
}
