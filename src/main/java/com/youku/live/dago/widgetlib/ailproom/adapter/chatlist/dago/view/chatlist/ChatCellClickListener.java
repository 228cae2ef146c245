/*
 * Callback that receives a string value when a chat cell is clicked.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.view.chatlist;

public interface ChatCellClickListener {
    void onClick(String value);
}
