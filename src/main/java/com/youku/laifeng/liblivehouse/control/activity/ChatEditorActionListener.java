package com.youku.laifeng.liblivehouse.control.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The chat input's editor action (in no file; written from LiveRoomActivity): the keyboard's send key sends
 * the typed text as the gift button does while it is the send button.
 */
class ChatEditorActionListener implements TextView.OnEditorActionListener {

    private final LiveRoomActivity activity;

    ChatEditorActionListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getText().toString().trim().length() == 0) {
            return true;
        }
        activity.onClick(activity.giftButton);
        return true;
    }
}
