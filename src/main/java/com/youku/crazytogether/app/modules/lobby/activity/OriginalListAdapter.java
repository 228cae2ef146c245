package com.youku.crazytogether.app.modules.lobby.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the older lobby's original list (in no file; written from GarbetoOriginalActivity): each entry of the
 * answer, shown by its title; a tap opens its link. No file gives the answer's form, so the row is its plainest.
 */
class OriginalListAdapter extends BaseAdapter {

    private final Context context;
    private final List<JSONObject> items = new ArrayList<>();

    OriginalListAdapter(Context context, GarbetoOriginalActivity activity) {
        this.context = context;
    }

    void setItems(List<JSONObject> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).optString("title"));
        return view;
    }
}
