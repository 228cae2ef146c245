/*
 * A chat line of the portrait chat box. Expression codes in its text are converted by a table
 * chosen by the sender's level, and the codes that remain are then drawn as expressions.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import android.text.SpannableString;
import android.text.TextUtils;

import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

public class ChatMessage extends NormalMessage {

    public ChatMessage(String content) {
        super(content);
    }

    @Override
    public MessageType getType() {
        return MessageType.CHAT;
    }

    @Override
    protected SpannableString getSpannableContent() {
        String value = getStringContent();
        // The pattern matches codes f000 to f107 and g000 to g107; null is passed as the path.
        return RegularExpressionUtil.getExpressionString(value, "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
    }

    @Override
    protected String getStringContent() {
        String userLevel = getUserLevel();
        String content;
        // Levels above 9 use the real-name conversion; an empty level, or one of 9 or below, uses
        // the low-level one, so "12" takes the first and "9" the second.
        if (!TextUtils.isEmpty(userLevel) && StringUtils.parse2Int(userLevel) > 9) {
            content = ExpressionConfig.getInstance().getConvertStringWithRealName(mContent);
        } else {
            content = ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(mContent);
        }
        return content;
    }
}
