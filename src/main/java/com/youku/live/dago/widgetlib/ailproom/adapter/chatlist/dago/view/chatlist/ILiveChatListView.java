/*
 * Contract for a chat list view that adds cells, updates the last one and clears them, and accepts
 * styling, a group name, a string size limit and a cell click listener.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.view.chatlist;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;

public interface ILiveChatListView {
    void add(DagoCell dagoCell);

    void clear();

    void setAPlus(boolean enabled);

    void setFontSize(int fontSize);

    void setGroupName(String groupName);

    void setLimitSize(String limitSize);

    void setNewMsgTipStyle(String bgColor, String textColor, String borderColor, String topMaskHeightScale, String topMaskStartAlpha);

    void setOnCellClickListener(ChatCellClickListener chatCellClickListener);

    void updateLast(DagoCell dagoCell);
}
