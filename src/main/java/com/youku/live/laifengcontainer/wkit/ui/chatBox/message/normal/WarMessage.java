/*
 * Chat message type whose getType has no local value. It returns null unless the static $ipChange
 * field is set, in which case the call is forwarded and the result cast to MessageType. Code that
 * switches on or compares the type must allow for null.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

public class WarMessage extends NormalMessage {

    public static transient volatile /* synthetic */ IpChange $ipChange;

    public WarMessage(String msg) {
        super(msg);
    }

    @Override
    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }
}
