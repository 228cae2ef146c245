/*
 * Feeds ToolBarSwitchCell items to a RecyclerView as equal-width toolbar buttons.
 * onCreateViewHolder inflates a cell layout and wraps it in a holder that reads this adapter's
 * cells list. onBindViewHolder sizes each item from totalWidth and itemHeight. It then shows the
 * icon and label chosen by the cell's selected flag. The setters are read only at bind time, and
 * none of them notifies the RecyclerView.
 */
package com.youku.crazytogether.livehouse.module.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.control.model.ToolBarSwitchCell;
import com.youku.util.AppUtils;

import java.util.List;

public class ToolBarSwitchAdapter extends RecyclerView.Adapter<ToolBarSwitchAdapter$ViewHolder> {
    /**
     * Package-visible so the holder can fetch the clicked cell by its position.
     */
    List<ToolBarSwitchCell> cells;
    private int totalWidth;
    private int itemHeight;

    @Override
    public ToolBarSwitchAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ToolBarSwitchAdapter$ViewHolder holder, int position) {
        bindCell(holder, position);
    }

    /**
     * A null list is ignored. The first list is kept by reference, and a later, different list is
     * copied into it. No change notice is sent here.
     */
    public void setCells(List<ToolBarSwitchCell> cells) {
        if (cells != null) {
            if (this.cells != null && this.cells != cells) {
                this.cells.clear();
                this.cells.addAll(cells);
            } else {
                this.cells = cells;
            }
        }
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight= itemHeight;
    }

    public ToolBarSwitchAdapter$ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ToolBarSwitchAdapter$ViewHolder holder = null;
        View convertView = View.inflate(parent.getContext(), R.layout.layout_video_control_normal_cell, null);
        holder = new ToolBarSwitchAdapter$ViewHolder(this, convertView);
        return holder;
    }

    public void bindCell(ToolBarSwitchAdapter$ViewHolder holder, int position) {
        ToolBarSwitchCell cell = null;
        cell = cells.get(position);

        if(cell != null) {
            // all cells share the total width equally
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // This is integer division. With a totalWidth of 1000 and 3 items, each item gets 333
            // px and 1 px is left over. getItemCount is at least 1 here because a cell was read.
            int width = totalWidth / getItemCount();
            int height = itemHeight;

            if(params != null) {
                params.width = width;
                params.height = height;
            } else {
                params = new RecyclerView.LayoutParams(width, height);
            }

            holder.itemView.setLayoutParams(params);

            // The holder's onClick reads this position back to find the cell.
            holder.rootContainer.setTag(position);

            // Both maps are keyed by the selected flag, so the icon and label follow the cell's
            // current state.
            AppUtils.setImageDrawable(holder.iconView, cell.icons.get(cell.selected));

            String labelString = cell.labels.get(cell.selected);
            if(TextUtils.isEmpty(labelString)) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                AppUtils.setText(holder.labelView, labelString);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cells != null ? cells.size() : 0;
    }
}
