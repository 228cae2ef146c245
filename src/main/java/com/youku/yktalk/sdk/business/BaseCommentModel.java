package com.youku.yktalk.sdk.business;

import com.youku.yktalk.sdk.base.api.accs.model.ActionChatData;
import com.youku.yktalk.sdk.base.api.accs.model.ActionMessageData;
import com.youku.yktalk.sdk.base.api.accs.model.ActionOperateMessageData;

/**
 * Listener of the IM data pushed over ACCS: new messages, chat changes and message operations.
 */
public interface BaseCommentModel {
    void onMessage(ActionMessageData actionMessageData);

    void onChat(ActionChatData actionChatData);

    void onOperateMessage(ActionOperateMessageData actionOperateMessageData);
}
