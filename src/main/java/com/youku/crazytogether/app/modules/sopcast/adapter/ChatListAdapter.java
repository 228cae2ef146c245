package com.youku.crazytogether.app.modules.sopcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the anchor's chat tab (in no file; written from ViewTabChat): one line of text a
 * message, in arrival order, each row holding its message as its tag for the long-press listener
 * that the tab hands in. While paused (the room in the background) messages are kept and the list
 * is told of them on resume.
 */
public class ChatListAdapter extends BaseAdapter {

    private final List<ChatPayload> messages = new ArrayList<ChatPayload>();
    private final View.OnLongClickListener longClickListener;
    private final ListView listView;
    private boolean paused = false;

    public ChatListAdapter(View.OnLongClickListener longClickListener, ListView listView) {
        this.longClickListener = longClickListener;
        this.listView = listView;
    }

    public void addMessage(ChatPayload message) {
        messages.add(message);
        if (!paused) {
            notifyDataSetChanged();
        }
    }

    public void addMessages(List<ChatPayload> list) {
        messages.addAll(list);
        if (!paused) {
            notifyDataSetChanged();
        }
    }

    /** Drops every line (the oldest room's chat, when it leaves its room). */
    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(listView.getContext());
        ChatPayload message = messages.get(position);
        row.setText(message.message);
        row.setTag(message);
        row.setOnLongClickListener(longClickListener);
        return row;
    }
}
