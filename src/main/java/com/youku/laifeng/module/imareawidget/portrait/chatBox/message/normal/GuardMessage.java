/*
 * Turns a guard chat message into display text. The constructor reads a first-purchase flag and an
 * extra string from the parsed body. getStringContent then picks the opening or renewal phrase,
 * adding the extra text after a comma when it is non-empty.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import android.text.TextUtils;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

public class GuardMessage extends NormalMessage {
    private static final String EXT="ext";
    public boolean isFirstBuy;
    private static final String BODY_IS_BUY = "fi";
    private String ext;

    public GuardMessage(String content) {
        super(content);
        // When mBody is null, isFirstBuy stays false and ext stays null, so the bare renewal
        // phrase is shown.
        if (mBody != null) {
            isFirstBuy = mBody.optBoolean(BODY_IS_BUY, false);
            ext=mBody.optString(EXT);

        }
    }

    @Override
    public MessageType getType() {
        return MessageType.GUARD;
    }

    @Override
    protected String getStringContent() {

        if (isFirstBuy) {
            if (TextUtils.isEmpty(ext)) {
                return "为心爱的主播开通了守护";
            }
            return "为心爱的主播开通了守护," + ext;
        } else {
            if (TextUtils.isEmpty(ext)) {
                return "成功续费了守护神";
            }
            return "成功续费了守护神,"+ext;
        }
    }


}
