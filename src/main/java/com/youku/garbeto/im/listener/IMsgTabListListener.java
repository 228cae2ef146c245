package com.youku.garbeto.im.listener;

import com.youku.garbeto.im.model.MsgTabListItem;
import com.youku.garbeto.im.model.MsgTabUserInfo;

import java.util.List;

/**
 * Callback for the message tab: it receives the tab's user info together with the loaded list of
 * chat items.
 */
public interface IMsgTabListListener {
    void onChatListLoaded(MsgTabUserInfo user, List<MsgTabListItem> msgTabListItems);
}
