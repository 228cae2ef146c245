/*
 * Contract for one chat row view: draw a DagoCell with an extra string, set its font size and
 * register a click listener.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.view.chatlist;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;

public interface IChatItemView {
    void drawCell(DagoCell dagoCell, String extra);

    void setFontSize(int fontSize);

    void setOnItemViewClick(ChatCellClickListener chatCellClickListener);
}
