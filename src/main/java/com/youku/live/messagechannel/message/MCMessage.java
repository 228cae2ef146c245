package com.youku.live.messagechannel.message;

/**
 * One message of a channel: the app and channel it belongs to, its type and its body.
 */
public class MCMessage {
    public long appId;
    public String channelId;
    public String msgType;
    public byte[] data;
}
