/*
 * Callback for a loaded message page: success and hasMore flags, whether local data was used, and
 * the messages.
 */
package com.youku.laifeng.messagesupport.imsdk.listener;

import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;

import java.util.List;

public interface IMessageListListener {
    void onMessageListLoaded(boolean success, boolean hasMore, boolean loadLocalData, List<LFChatMessage> messages);
}
