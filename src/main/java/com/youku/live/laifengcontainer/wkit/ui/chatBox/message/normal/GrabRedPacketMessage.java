/*
 * Records a user claiming a red packet, typed GRAB_REDPACKET. The constructor parses the raw
 * message a second time and copies the coin amount, claimer id, claimer nickname and sender
 * nickname from its body object into public fields. getStringContent builds the display sentence
 * from the sender name and the coin count.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabRedPacketMessage extends NormalMessage {
    public static transient volatile IpChange $ipChange;
    public int coins;
    public String nickName;
    public String senderNickName;
    public long userId;

    public GrabRedPacketMessage(String message) {
        super(message);
        try {
            // getJSONObject throws when body is missing, so invalid JSON or an absent body leaves
            // the fields at 0 and null. The text then shows "null" as the sender name and 0 coins.
            JSONObject optJSONObject = new JSONObject(message).getJSONObject("body");
            this.coins = optJSONObject.optInt("c");
            this.userId = optJSONObject.optLong("aui");
            this.nickName = optJSONObject.optString("n");
            this.senderNickName = optJSONObject.optString("aun");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.GRAB_REDPACKET : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    public String getStringContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "领取了" + this.senderNickName + "发的红包，获得" + this.coins + "星币" : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        // Reads body key u, not the aui value stored in userId.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("u") : (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
    }
}
