/*
 * Callback that receives a loaded message-tab chat list together with its user.
 */
package com.youku.laifeng.im.listener;

import com.youku.laifeng.im.model.MsgTabListItem;
import com.youku.laifeng.im.model.MsgTabUserInfo;

import java.util.List;

public interface IMsgTabListListener {
    void onChatListLoaded(MsgTabUserInfo user, List<MsgTabListItem> msgTabListItems);
}
