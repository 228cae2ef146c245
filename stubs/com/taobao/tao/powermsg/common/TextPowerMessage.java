// Stand-in for the PowerMsg SDK's service API (com.taobao.tao.powermsg.common, not served): a text message.
package com.taobao.tao.powermsg.common;

public class TextPowerMessage extends PowerMessage {
    public String text;
}
