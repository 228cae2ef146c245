/*
 * Holds integer codes for chat message kinds, message categories and server response results, as
 * plain compile-time constants.
 */
package com.youku.laifeng.messagesupport.constants;

/**
 * Codes mean something only within their prefix group: 2 is both CHAT_MESSAGE_TYPE_BLACK_PROMPT
 * and MESSAGE_TYPE_ATTENTION, so compare a value only against the group it came from.
 */
public class ChatConstants {
    public static final int CHAT_MESSAGE_TYPE_BLACK_PROMPT = 2;
    public static final int CHAT_MESSAGE_TYPE_NORMAL = 1;
    public static final int MESSAGE_TYPE_ATTENTION = 2;
    public static final int MESSAGE_TYPE_DELETE = 7;
    public static final int MESSAGE_TYPE_DELETE_TEXT = 3;
    public static final int MESSAGE_TYPE_FACETIME = 8;
    public static final int MESSAGE_TYPE_FANS = 3;
    public static final int MESSAGE_TYPE_FEED = 5;
    public static final int MESSAGE_TYPE_FRIEND = 1;
    public static final int MESSAGE_TYPE_STRANGE = 0;
    public static final int MESSAGE_TYPE_SYSTEM = 4;
    public static final int RES_CODE_BLACK_USER = 4;
    public static final int RES_CODE_BLOCK_USER = 3;
    public static final int RES_CODE_CONTENT_FILTERED = 6;
    public static final int RES_CODE_FAILED = 1;
    public static final int RES_CODE_FOLLOW = 10;
    public static final int RES_CODE_IM_AUTH = 5;
    public static final int RES_CODE_IM_CONTENT_NEED = 2;
    public static final int RES_CODE_IM_LIMITED = 9;
    public static final int RES_CODE_SPAM_USER = 7;
    /**
     * The RES_CODE_ values use each number from 0 through 10 once, with 0 meaning success.
     */
    public static final int RES_CODE_SUCCESS = 0;
    public static final int RES_CODE_USER_BLACK = 8;
}
