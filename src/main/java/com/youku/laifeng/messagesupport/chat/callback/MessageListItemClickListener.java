/*
 * Callbacks a chat message list raises for taps, long presses, follow, verification and resend
 * actions on a message or its sender.
 */
package com.youku.laifeng.messagesupport.chat.callback;

import android.view.View;

import com.youku.laifeng.messagesupport.chat.model.UIMessage;

public interface MessageListItemClickListener {
    //点击消息
    void onBubbleClick(UIMessage message);
    //长按消息
    boolean onBubbleLongClick(UIMessage message, View bubbleView);
    //点击用户头像
    void onUserAvatarClick(UIMessage message);
    //点击关注
    void onAttentionClick(String userId);
    //点击认证
    void onIdentifyClick();
    //消息重发
    void resendMessage(UIMessage message);
}
