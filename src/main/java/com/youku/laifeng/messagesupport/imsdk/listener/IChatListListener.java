/*
 * Callback that receives a chat list split into one system item and a list of business items.
 */
package com.youku.laifeng.messagesupport.imsdk.listener;

import com.youku.laifeng.messagesupport.imsdk.model.LFChatListItem;

import java.util.List;

public interface IChatListListener {

    void onChatListLoaded(final LFChatListItem chatSystem, List<LFChatListItem> bizChatList);
}
