/*
 * A chat message parsed by NormalMessage that also reads an int under body key fs, and shows a
 * fixed text instead of the m value.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

public class FirstSendStarMessage extends NormalMessage {
    public static final String BODY_FS = "fs";
    public static transient volatile IpChange $ipChange;
    public int fs;

    public FirstSendStarMessage(String json) {
        super(json);
        // With no parsed body, fs stays 0, which matches optInt's fallback for a missing key.
        if (this.mBody != null) {
            this.fs = this.mBody.optInt("fs", 0);
        }
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.FIRST_SEND_STAR : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    /**
     * Being virtual, this also drives getSpannableContent and getContent(String.class).
     */
    public String getStringContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "星星" : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }
}
