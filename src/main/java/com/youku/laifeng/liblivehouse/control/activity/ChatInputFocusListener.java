package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;

/**
 * The chat input's focus listener (in no file; written from LiveRoomActivity, as the anchor's room has it):
 * the keyboard closes when the input loses the focus.
 */
class ChatInputFocusListener implements View.OnFocusChangeListener {

    private final LiveRoomActivity activity;

    ChatInputFocusListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }
}
