package com.youku.live.laifengcontainer.wkit.ui.chatBox;

/**
 * Posted when the viewer taps "follow too" on a follow notice in the chat.
 */
public class QuickAttentionEvent {
}
