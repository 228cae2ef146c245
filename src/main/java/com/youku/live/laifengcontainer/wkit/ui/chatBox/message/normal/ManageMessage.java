/*
 * Tags a management notice as MessageType.MANAGE. It adds no fields or text handling, so parsing
 * and display content come from NormalMessage. Its only override is getType, which still defers to
 * $ipChange when the hook is set.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

public class ManageMessage extends NormalMessage {
    public static transient volatile IpChange $ipChange;

    public ManageMessage(String message) {
        super(message);
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.MANAGE : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }
}
