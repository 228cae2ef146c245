/*
 * Callbacks for taps and long presses on chat cells, each carrying a string payload.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

public interface ChatCellClickListener {
    void onClick(String data);

    void onClick(String data, int type, String extra, String extraInfo);

    void onLongClick(String data);
}
