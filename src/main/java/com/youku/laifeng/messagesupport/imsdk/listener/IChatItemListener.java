/*
 * Single-method callback handed one LFChatListItem through onChatActorLoaded.
 */
package com.youku.laifeng.messagesupport.imsdk.listener;

import com.youku.laifeng.messagesupport.imsdk.model.LFChatListItem;

public interface IChatItemListener {
    void onChatActorLoaded(final LFChatListItem chatListItem);
}
