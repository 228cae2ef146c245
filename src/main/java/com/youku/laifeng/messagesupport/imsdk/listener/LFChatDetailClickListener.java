/*
 * Click handlers for a chat detail view: avatar, follow, bubble tap and long press, resend, and
 * identify. onBubbleLongClick alone returns a boolean and also receives the pressed View.
 */
package com.youku.laifeng.messagesupport.imsdk.listener;

import android.view.View;

import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;

public interface LFChatDetailClickListener {

    void onUserAvatarClick(LFChatMessage message);

    void onAttentionClick(final String sellerId);

    void onBubbleClick(LFChatMessage message);

    boolean onBubbleLongClick(LFChatMessage message,View view);

    void resendMessage(LFChatMessage message);

    void onIdentifyClick();
}
