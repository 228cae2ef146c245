/*
 * Shows live chat messages in a list, and while realtime is false it holds incoming messages in a
 * bounded buffer instead of adding them. setupList must run first because it creates the buffer,
 * adapter and scroll listener. setNewMsg routes each message, and flushPending moves the buffer
 * into the adapter once realtime is true again.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.utils.MessageHandler;
import com.youku.laifeng.liblivehouse.widget.adapter.ChatListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewTabChat extends RelativeLayout {

    public ViewTabChat(Context context){
        super(context);
    }

    public ViewTabChat(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * This field is package-private and is never changed inside this class. While it is false,
     * setNewMsg buffers messages rather than showing them.
     */
    boolean realtime = true;
    private List<ChatData> pendingMessages = null;
    ListView listView = null;
    private ChatListAdapter adapter = null;
    private String roomId = UrlConfig.getInstance().roomId;
    MessageHandler messageHandler = new ChatMessageHandler(this);


    public void setupList(OnLongClickListener listener) {
        pendingMessages = new ArrayList<ChatData>();
        listView = (ListView) findViewById(IdRes.list_chat_tab_box);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ChatListAdapter(listener,listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ChatScrollListener(this));
    }

    /**
     * Does nothing while realtime is false or the buffer is empty. Otherwise it adds the whole
     * buffer in arrival order and then empties it.
     */
    final void flushPending() {
        if (realtime && pendingMessages.size() > 0) {
            adapter.addMessages(pendingMessages);
            pendingMessages.clear();
        }
    }

    /**
     * In realtime mode, pending messages are flushed before the new one, so the arrival order is
     * kept.
     */
    public void setNewMsg(ChatData chatMessageData) {
        if (chatMessageData instanceof ChatMessageData
                && !((ChatMessageData) chatMessageData).shouldShow()) {
            return;
        }
        if (realtime) {
            flushPending();
            adapter.addMessage(chatMessageData);
        } else if(chatMessageData instanceof ChatMessage && ((ChatMessage) chatMessageData).getValue("i").equals(
                LibAppApplication.getInstance().getUserInfo().getId())){// the user's own messages are shown immediately
            // Flushing first keeps the buffered messages ahead of the user's own newer message.
            if (pendingMessages.size() > 0) {
                adapter.addMessages(pendingMessages);
                pendingMessages.clear();
            }
            adapter.addMessage(chatMessageData);
        }
        else {
            // Caps the buffer at 50 by dropping the oldest entry. With 50 held, a 51st message
            // removes index 0, so the size stays 50.
            if (pendingMessages.size() >= 50) {
                pendingMessages.remove(0);
            }
            pendingMessages.add(chatMessageData);
        }
    }

    /**
     * The null check lets pause, and resume below, be called before setupList has created the
     * adapter.
     */
    public void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    public void resume() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    public void scrollToBottom() {
        // Scrolls only when there are at least two rows, because a count of 1 makes the test 0 > 0
        // false.
        if (adapter.getCount() - 1 > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }
}
