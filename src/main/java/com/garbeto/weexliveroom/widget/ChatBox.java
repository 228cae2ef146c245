package com.garbeto.weexliveroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garbeto.weexliveroom.module.ChatModule;

/**
 * The Weex live room's chat list: each message shows its sender's name and its text. Once local echo is on, the
 * user's own messages are shown as they are sent, and the copy the room's socket brings back is skipped.
 */
public class ChatBox extends ListView {

    private final ArrayAdapter<CharSequence> mAdapter;
    private String mUserId;
    private boolean mLocal;

    public ChatBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(mAdapter);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void turnOnLocal() {
        mLocal = true;
    }

    /** A message from the room's socket. */
    public void addNewChat(ChatModule chat) {
        if (mLocal && !TextUtils.isEmpty(mUserId) && TextUtils.equals(mUserId, chat.getUserId())) {
            return;
        }
        add(chat);
    }

    /** The user's own message, as it is sent. */
    public void addNewChatLocal(ChatModule chat) {
        if (mLocal) {
            add(chat);
        }
    }

    private void add(ChatModule chat) {
        mAdapter.add(chat.getRealContent());
        setSelection(mAdapter.getCount() - 1);
    }
}
