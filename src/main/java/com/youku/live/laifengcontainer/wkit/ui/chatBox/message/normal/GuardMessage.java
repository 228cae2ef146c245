/*
 * Announces a guard purchase, typed GUARD. The constructor copies the first-purchase flag and an
 * optional extra text from the body, and getStringContent chooses between opening and renewal
 * wording.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

public class GuardMessage extends NormalMessage {
    private static final String BODY_IS_BUY = "fi";
    private static final String EXT = "ext";
    public static transient volatile IpChange $ipChange;
    public boolean isFirstBuy;
    private String ext;

    public GuardMessage(String message) {
        super(message);
        // Without a body, both fields keep their defaults, false and null, so the text is the
        // plain renewal phrase.
        if (this.mBody != null) {
            this.isFirstBuy = this.mBody.optBoolean("fi", false);
            this.ext = this.mBody.optString("ext");
        }
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.GUARD : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    public String getStringContent() {
        IpChange ipChange = $ipChange;
        // Four outcomes: first purchase or renewal, each with the ext text appended after a comma
        // when ext is non-empty.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.isFirstBuy ? TextUtils.isEmpty(this.ext) ? "为心爱的主播开通了守护" : "为心爱的主播开通了守护," + this.ext : TextUtils.isEmpty(this.ext) ? "成功续费了守护神" : "成功续费了守护神," + this.ext : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }
}
