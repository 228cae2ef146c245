/*
 * Reuses all attention-notice state from AttentionMessage, adds a public name field for another
 * anchor, and reports its kind as ATTENTION_OTHER.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

public class AttentionOtherMessage extends AttentionMessage {
    public static transient volatile IpChange $ipChange;
    public String otherAnchorName;

    public MessageType getType() {
        // Reads this class's own $ipChange, which hides the parent field of the same name.
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.ATTENTION_OTHER : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }
}
