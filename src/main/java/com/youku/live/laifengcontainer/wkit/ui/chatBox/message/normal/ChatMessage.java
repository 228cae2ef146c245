/*
 * Represents an ordinary chat line typed CHAT, whose raw mContent becomes display text in two
 * steps. getStringContent converts it according to the sender's level, and getSpannableContent
 * passes that result through the face-expression pattern to build a SpannableString. A non-null
 * $ipChange replaces each method body with a dispatched call.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import android.text.SpannableString;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

public class ChatMessage extends NormalMessage {
    public static transient volatile IpChange $ipChange;

    public ChatMessage(String message) {
        super(message);
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.CHAT : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    public SpannableString getSpannableContent() {
        IpChange ipChange = $ipChange;
        // Matches the face pattern against the level-converted string, not the raw mContent, and
        // always passes null as the third argument, where the gift rendering passes an image file
        // path.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? RegularExpressionUtil.getExpressionString(getStringContent(), RegularExpressionUtil.facePatten.pattern(), null) : (SpannableString) ipChange.ipc$dispatch("getSpannableContent.()Landroid/text/SpannableString;", new Object[]{this});
    }

    public String getStringContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
        }
        // Users above level 9 get the full-name conversion, others the low-level one
        String userLevel = getUserLevel();
        // An empty level, or a parsed value of 9 or less, takes the low-level conversion. For
        // example, "" and "9" go here, while "10" falls through to the full conversion below.
        if (TextUtils.isEmpty(userLevel) || NumberUtil.parse2Int(userLevel) <= 9) {
            return ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(this.mContent);
        }
        return ExpressionConfig.getInstance().getConvertStringWithRealName(this.mContent);
    }
}
