/*
 * Receives one callback from the sender's posting thread after a frame fails to convert or write
 * and sending stops.
 */
package com.youku.laifeng.liveflv.sender;

public interface LfSenderListener
{
    void onSocketClose();
}
