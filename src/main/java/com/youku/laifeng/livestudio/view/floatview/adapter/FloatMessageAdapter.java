/*
 * Keeps the messages in the order they were added and only ever appends. Each append tells the
 * RecyclerView exactly which rows are new, so only those rows are bound. Each row is a
 * FloatChatItemView built in code, and binding a row hands that view its message.
 */
package com.youku.laifeng.livestudio.view.floatview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.youku.laifeng.livestudio.model.message.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a float window message list, oldest first, each a FloatChatItemView.
 */
public class FloatMessageAdapter extends RecyclerView.Adapter<FloatMessageAdapter.Holder> {

    private final Context context;
    private final List<BaseMessage> items = new ArrayList<>();

    public FloatMessageAdapter(Context context) {
        this.context = context;
    }

    public void addItem(BaseMessage message) {
        items.add(message);
        // The new message is always the last row, so its position is size - 1; with 3 messages
        // already held, it is inserted at position 2.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<BaseMessage> messages) {
        // The start is taken before addAll. With 4 rows held and 3 added, rows 4 to 6 are
        // announced (start 4, count 3); an empty list announces a count of 0.
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FloatChatItemView view = new FloatChatItemView(context);
        // The view is built without a parent, so it gets full-width, content-height row params
        // here.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((FloatChatItemView) holder.itemView).setMessage(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(FloatChatItemView view) {
            super(view);
        }
    }
}
