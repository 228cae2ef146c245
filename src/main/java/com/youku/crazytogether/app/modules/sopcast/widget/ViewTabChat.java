/*
 * Shows a tab's chat messages and decides, per message, whether to append it at once or hold it in
 * a backlog while the user is scrolled away from the newest line. A scroll listener clears
 * autoScroll when the user drags or flings, and sets it again when scrolling stops with the last
 * row in view; at that point the backlog is appended in arrival order. initChatList must run after
 * the layout containing the list is present, and before setNewMsg or scrollToLatest.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.GuardListManager;
import com.youku.crazytogether.app.modules.sopcast.adapter.ChatListAdapter;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/* Tab中的聊天区域，主要显示聊天信息列表 */
public class ViewTabChat extends RelativeLayout {

    boolean autoScroll = true; // 定义是否自动滚动我们的list

    /**
     * Created by initChatList and capped at 50 entries, with the oldest removed first.
     */
    private List<ChatPayload> pendingMessages = null;
    ListView chatList = null;
    private ChatListAdapter chatAdapter = null;

    private String userId = ApiUrls.getInstance().userUrl;

    public ViewTabChat(Context _context) {
        super(_context);
    }

    public ViewTabChat(Context _context, AttributeSet attrs) {
        super(_context, attrs);
    }

    public void initChatList(View.OnLongClickListener li) {
        pendingMessages = new ArrayList<ChatPayload>();

        chatList = (ListView) findViewById(R.id.list_chat_tab_box);
        // ALWAYS_SCROLL jumps to the bottom whenever adapter data grows, so holding messages back
        // is what keeps the list still while older lines are read.
        chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatAdapter = new ChatListAdapter(li, chatList);
        chatList.setAdapter(chatAdapter);
        chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        autoScroll = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The last row is visible when the count minus the last visible position
                        // is at most 1. Example: 20 rows with position 19 visible gives 1.
                        if (chatList.getCount() - chatList.getLastVisiblePosition() <= 1) {
                            autoScroll = true;
                            flushPendingMessages();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        autoScroll = false;
                        break;
                    default:
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Does nothing while autoScroll is false, so the backlog is only appended once the list is
     * back at the bottom.
     */
    final void flushPendingMessages() {
        if (autoScroll && pendingMessages.size() > 0) {
            chatAdapter.addMessages(pendingMessages);
            pendingMessages.clear();
        }
    }

    public void setNewMsg(ChatPayload _msg) {
        // Undisplayable ChatMessageData is dropped before it can reach either the adapter or the
        // backlog.
        if (_msg instanceof ChatMessageData) {
            if (!((ChatMessageData) _msg).isDisplayable())
                return;
        }

        if (autoScroll) {
            // The backlog is flushed first so that held messages stay ahead of the new one.
            flushPendingMessages();
            chatAdapter.addMessage(_msg);
        } else {
            if (_msg instanceof ChatMessage) {
                String fromId = ((ChatMessage) _msg).getField("i");
                // A message whose "i" field matches the current user's id is shown at once, after
                // the backlog, even while scrolled away.
                if (fromId.equals(LibAppApplication.getInstance().getUserInfo().getId())) {
                    if (pendingMessages.size() > 0) {
                        chatAdapter.addMessages(pendingMessages);
                        pendingMessages.clear();
                    }
                    chatAdapter.addMessage(_msg);
                } else {
                    // Example: with 50 held, the oldest is removed before the 51st is added, so
                    // the size stays at 50.
                    if (pendingMessages.size() >= 50) {
                        pendingMessages.remove(0);
                    }
                    pendingMessages.add(_msg);
                }
            } else {
                if (pendingMessages.size() >= 50) {
                    pendingMessages.remove(0);
                }
                pendingMessages.add(_msg);
            }
        }
    }

    /** Drops the shown and the held lines (the oldest room, when it leaves its room). */
    public void clearMessages() {
        if (pendingMessages != null)
            pendingMessages.clear();
        if (chatAdapter != null)
            chatAdapter.clear();
    }

    public void pauseChat() {
        if (chatAdapter != null)
            chatAdapter.pause();
    }

    public void resumeChat() {
        if (chatAdapter != null)
            chatAdapter.resume();
    }

    /** Draws the lines again (the room calls it when its guard list changed). */
    public void refreshList() {
        if (chatAdapter != null)
            chatAdapter.notifyDataSetChanged();
    }

    public void scrollToLatest() {
        // Scrolls only when the adapter has at least two items; with zero or one item it leaves
        // the list alone.
        if ((chatAdapter.getCount() - 1) > 0)
            chatList.setSelection(chatAdapter.getCount() - 1);
    }

    GuardListManager.RoomEventListener messageListener = new MenuItemListener(
            ViewTabChat.this);
}
