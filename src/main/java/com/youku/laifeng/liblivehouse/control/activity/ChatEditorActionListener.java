package com.youku.laifeng.liblivehouse.control.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The chat input's editor action (in no file; written from LiveRoomActivity, whose chat send it reaches): the
 * keyboard's send key sends the typed line to the room's chat, once at a time, as the send button does outside
 * trumpet mode.
 */
class ChatEditorActionListener implements TextView.OnEditorActionListener {

    private final LiveRoomActivity activity;

    ChatEditorActionListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = v.getText().toString();
        if (text.trim().length() > 0 && !activity.isSending) {
            activity.isSending = true;
            activity.sendDanmuMessage(activity.roomInfo.getRoomInfoByKey("id"), text);
        }
        return true;
    }
}
