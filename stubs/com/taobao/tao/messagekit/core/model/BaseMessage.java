// Stand-in for the message kit of the PowerMsg SDK (com.taobao.tao.messagekit, not served): a message as the kit sends
// it. toProtocol packs it into one frame of the project's frame layout (com.taobao.powermsg.common.protocol.
// DataProtocol): the header (biz code, type, topic, user) as JSON, the body as the message's payload.
package com.taobao.tao.messagekit.core.model;

import com.taobao.powermsg.common.protocol.DataProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class BaseMessage {
    public int bizCode;
    public int sysCode;
    public int type;
    public final Header header = new Header();
    public byte[] body;

    public byte[] toProtocol() throws JSONException {
        JSONObject head = new JSONObject();
        head.put("bizCode", bizCode);
        head.put("type", type);
        head.put("topic", header.topic);
        head.put("userId", header.userId);
        DataProtocol protocol = new DataProtocol();
        protocol.sysCode = (byte) sysCode;
        return protocol.write(head.toString().getBytes(StandardCharsets.UTF_8), body, null);
    }

    public static class Header {
        public String topic;
        public String userId;
    }
}
