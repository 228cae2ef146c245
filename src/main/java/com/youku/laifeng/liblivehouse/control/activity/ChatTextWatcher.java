package com.youku.laifeng.liblivehouse.control.activity;

import android.text.Editable;
import android.text.TextWatcher;
import com.youku.laifeng.liblivehouse.R;

/**
 * The chat input's watcher (in no file; written from LiveRoomActivity, whose gift button sends the typed
 * text while its tag key_gift_or_send is 0 and opens the gift page otherwise): typed text makes the
 * button the send button, an empty input the gift button again.
 */
class ChatTextWatcher implements TextWatcher {

    private final LiveRoomActivity activity;

    ChatTextWatcher(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean typed = s.toString().trim().length() > 0;
        activity.giftButton.setTag(R.string.key_gift_or_send, Integer.valueOf(typed ? 0 : 1));
        activity.giftButton.setText(typed ? R.string.str_chatbox_send : R.string.str_chatbox_gift);
    }
}
