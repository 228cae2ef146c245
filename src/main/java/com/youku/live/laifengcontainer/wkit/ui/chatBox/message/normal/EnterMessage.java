/*
 * Marks a user entering the live room, typed ENTER. Its display text is a fixed phrase that
 * ignores the message passed to the constructor; that message only reaches the parent
 * NormalMessage.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

public class EnterMessage extends NormalMessage {
    public static transient volatile IpChange $ipChange;

    public EnterMessage(String message) {
        super(message);
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.ENTER : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    public String getStringContent() {
        IpChange ipChange = $ipChange;
        // Constant text, so every EnterMessage shows the same phrase whatever the payload holds.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "进入直播间" : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }
}
