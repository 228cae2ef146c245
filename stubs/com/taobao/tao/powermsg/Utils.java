// Stand-in for the PowerMsg SDK's helpers (com.taobao.tao.powermsg, not served): turns a power message into the
// message kit's message. The payload is the message's data; a text message carries its text, a count message its
// values as JSON.
package com.taobao.tao.powermsg;

import com.taobao.tao.messagekit.core.model.BaseMessage;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Utils {

    public static BaseMessage toMessage(PowerMessage message) {
        BaseMessage msg = new BaseMessage();
        msg.bizCode = message.bizCode;
        msg.type = message.type;
        msg.header.topic = message.topic;
        msg.body = message.data;
        if (message instanceof TextPowerMessage && ((TextPowerMessage) message).text != null) {
            msg.body = ((TextPowerMessage) message).text.getBytes(StandardCharsets.UTF_8);
        } else if (message instanceof CountPowerMessage && ((CountPowerMessage) message).value != null) {
            msg.body = new JSONObject(((CountPowerMessage) message).value).toString().getBytes(StandardCharsets.UTF_8);
        }
        return msg;
    }
}
