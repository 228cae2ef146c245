/*
 * Chat message for a claimed red packet. It reads the claimed amount from body key c and the
 * claimer from key u, then places the amount inside a fixed sentence. Each override first forwards
 * to $ipChange when that static field is set.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

public class RedPacketMessage extends NormalMessage {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public static final String BODY_NUMBER = "c";
    public static final String BODY_ROB_PACKET_UID = "u";

    public RedPacketMessage(String msg) {
        super(msg);
    }

    @Override
    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.ROB_PACKET : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    /**
     * Returns the raw string stored under BODY_NUMBER through getBodyValueByKey. Nothing is parsed
     * as a number, so getStringContent shows whatever text the body holds.
     */
    public String getRobCoins() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey(BODY_NUMBER) : (String) ipChange.ipc$dispatch("getRobCoins.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Overrides the user id with the value under key u, so callers of getUserId get the claimer
     * instead of the base class lookup.
     */
    @Override
    public String getUserId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey(BODY_ROB_PACKET_UID) : (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getStringContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "领取了主播的红包，获得" + getRobCoins() + "星币" : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }
}
