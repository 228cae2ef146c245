// Stand-in for the PowerMsg SDK's service API (com.taobao.tao.powermsg.common, not served): a message on a topic.
package com.taobao.tao.powermsg.common;

public class PowerMessage {
    public int type;
    public int bizCode;
    public String topic;
    public String from;
    public String to;
    public long timestamp;
    public byte[] data;
    public String userId;
    public String messageId;
}
