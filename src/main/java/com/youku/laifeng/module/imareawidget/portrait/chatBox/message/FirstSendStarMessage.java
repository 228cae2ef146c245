/*
 * NormalMessage of type FIRST_SEND_STAR that shows fixed text in place of the body's m value.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

public class FirstSendStarMessage extends NormalMessage {

    public static final String BODY_FS = "fs";

    public FirstSendStarMessage(String content) {
        super(content);
        if (null != mBody) {
            // fs stays 0 when the body or its fs value is missing.
            fs = mBody.optInt(BODY_FS, 0);
        }
    }

    public int fs;

    @Override
    public MessageType getType() {
        return MessageType.FIRST_SEND_STAR;
    }

    @Override
    protected String getStringContent() {
        return "赠送了星星";
    }
}
