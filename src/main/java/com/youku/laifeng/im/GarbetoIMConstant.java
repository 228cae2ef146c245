/*
 * Shared IM constants: conversation and template type codes, log tags, an IM type name, a default
 * greeting and the interval for showing time stamps.
 */
package com.youku.laifeng.im;

/**
 * 标志类
 */
public class GarbetoIMConstant {
    /**
     * 私信聊天
     */
    public static final int CONVERSATION_TYPE_PRIVATE = 1;

    /**
     * 群聊
     */
    public static final int CONVERSATION_TYPE_GROUP = 3;

    /**
     * 文本消息
     */
    public static final int TEMPLATE_ID_TXT_MSG = 1;

    /**
     * 打赏消息
     */
    public static final String IM_GIFT = "IM_GIFT";

    /**
     * log标识
     */
    public static final String IM_TAG = "GARBETO_IM";

    /**
     * log标识
     */
    public static final String IM_LIST_TAG = "MessageTab";

    public static final String IM_TYPE_RONG_CLOUD = "RONG_CLOUD_IM";

    public static final String DEFAULT_MEMO = "Hi, 亲爱的，马上和我聊天吧！";

    /**
     * 30 * 1000 = 30,000. The chat adapter shows a message's time when its create time differs
     * from the previous message's by more than this.
     */
    public static final long INTERVAL_TIME = 30 * 1000L;

}
