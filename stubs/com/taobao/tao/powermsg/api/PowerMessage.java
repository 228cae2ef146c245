// Stand-in for the PowerMsg SDK's client API (com.taobao.tao.powermsg.api, not served): a message on a topic.
package com.taobao.tao.powermsg.api;

public class PowerMessage {
    public int type;
    public int bizCode;
    public String topic;
    public byte[] data;
}
