/*
 * The two kinds of IM conversation: one-to-one or group.
 */
package com.youku.laifeng.im.lib.helper;

/**
 * 会话类型
 */
public enum LFIMConversationType {
    PRIVATE,
    GROUP
}
