/*
 * Keeps its own copy of the Phenix entries and shows each entry's name as one text row. setItems
 * swaps the whole list and redraws it.
 */
package com.youku.laifeng.debugkits.ui.phenix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the Phenix debug page, one per way of showing an image, with its label.
 */
public class PhenixAdapter extends RecyclerView.Adapter<PhenixAdapter.ItemHolder> {
    private final Context mContext;
    /**
     * Owned list: the caller's entries are copied in, so later changes to the caller's list don't
     * reach the rows.
     */
    private final List<PhenixImageItem> mItems = new ArrayList<>();

    public PhenixAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<PhenixImageItem> items) {
        // Clear then addAll replaces the entries; a null argument would throw in addAll after the
        // old entries are already gone.
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.lf_debugkits_list_item_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Only the name is shown; the entry's type is not used here, and rows get no click
        // listener.
        holder.label.setText(mItems.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ItemHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_textview_label);
        }
    }
}
