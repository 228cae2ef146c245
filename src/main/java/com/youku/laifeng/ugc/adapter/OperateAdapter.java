/*
 * Shows OperateItem labels as plain text rows built in code. setData copies the given list into
 * the adapter's own list, so later changes to the caller's list do not show until setData runs
 * again. Each row's id is its item's id, and a tap reports the view and its position to the
 * listener.
 */
package com.youku.laifeng.ugc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.laifeng.ugc.model.OperateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an operation list, one label each; a tap tells the listener the row's position.
 */
public class OperateAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final List<OperateItem> list = new ArrayList<>();

    public OperateAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<OperateItem> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id field, so ids follow the data rather than the position.
        return list.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; anything else, including null, gets a new TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Gravity, padding and layout params are set only when convertView is null; a reused view
        // keeps the style it was given when it was made.
        if (convertView == null) {
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, padding, 0, padding);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(list.get(position).text);
        // The listener is replaced at each bind, so a tap reports the position this view now
        // shows, not the one it was first made for.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return textView;
    }
}
