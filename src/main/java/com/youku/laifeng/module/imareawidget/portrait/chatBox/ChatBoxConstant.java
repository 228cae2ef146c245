/*
 * Holds the cap on how many messages the chat box adapter keeps.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox;

public class ChatBoxConstant {
    /**
     * 消息个数最大值
     */
    public static final int LIMIT_MESSAGE_NUMBER = 100;

}
