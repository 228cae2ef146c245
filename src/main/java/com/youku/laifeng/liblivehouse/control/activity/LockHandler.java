package com.youku.laifeng.liblivehouse.control.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The lock screen's handler (in no file; written from LockActivity's fields): a chat message
 * from the chat listener goes into the page's message list on the page's thread.
 */
class LockHandler extends Handler {

    static final int MSG_CHAT = 0;

    private final LockActivity activity;

    LockHandler(LockActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHAT) {
            activity.adapter.add((String) msg.obj);
        }
    }
}
