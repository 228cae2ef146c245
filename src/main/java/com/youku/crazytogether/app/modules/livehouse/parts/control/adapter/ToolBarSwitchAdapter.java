/*
 * Backs a RecyclerView of toolbar toggle cells. Each ToolBarSwitchCell shows the icon and label
 * mapped from its current open state, and a tap posts a ToolBarSwitchEvent with the cell's type
 * and open value on EventBus. The RecyclerView's pixel width and height must be set before
 * binding, because each item is sized to an equal share of that width and the full height. setData
 * calls no notify method itself.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.event.ToolBarEvent;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.ToolBarSwitchCell;
import com.youku.laifeng.baselib.utils.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 工具栏开关列表Adapter
 */
public class ToolBarSwitchAdapter extends RecyclerView.Adapter<ToolBarSwitchAdapter.ViewHolder> {

    private List<ToolBarSwitchCell> mData;
    private int recyclerViewWidth;
    private int recyclerViewHeight;

    /**
     * Null is ignored. The first list, or the same list passed again, is kept by reference, while
     * a different list is copied into the held one.
     */
    public void setData(List<ToolBarSwitchCell> data) {
        if (data != null) {
            if (mData != null && mData != data) {
                mData.clear();
                mData.addAll(data);
            } else {
                mData = data;
            }
        }
    }

    public void setRecyclerViewWidth(int width) {
        this.recyclerViewWidth = width;
    }

    public void setRecyclerViewHeight(int height) {
        this.recyclerViewHeight = height;
    }

    @Override
    public ToolBarSwitchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.lf_layout_video_control_normal_cell, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ToolBarSwitchAdapter.ViewHolder holder, int position) {
        ToolBarSwitchCell cell = mData.get(position);
        if (cell != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The width is split evenly: 1080px over 4 cells gives 270px each, and integer
            // division drops any remainder. A width of 0 gives zero-width items.
            int width = recyclerViewWidth / getItemCount();
            int height = recyclerViewHeight;
            // itemView is inflated without a parent, so on its first bind it may have no params
            // yet.
            if (lp != null) {
                lp.width = width;
                lp.height = height;
            } else {
                lp = new RecyclerView.LayoutParams(width, height);
            }
            holder.itemView.setLayoutParams(lp);
            // The position is saved on the clickable container for onClick to look up the cell,
            // and it is rewritten on each bind because holders are recycled.
            holder.rootContainer.setTag(position);

            // drawableMap and labelMap are keyed by the open flag, so changing cell.open and
            // rebinding switches both the icon and the label.
            UIUtil.setBackground(holder.iconView, cell.drawableMap.get(cell.open));

            String label = cell.labelMap.get(cell.open);
            // A null or empty label hides the text view, leaving only the icon.
            if (TextUtils.isEmpty(label)) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                UIUtil.setTextViewContent(holder.labelView, label);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Not static, because onClick reads the adapter's mData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.toolbar_container)
        LinearLayout rootContainer;
        @Bind(R.id.icon_view)
        ImageView iconView;
        @Bind(R.id.label_view)
        TextView labelView;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            rootContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position saved at bind time and posts the cell's current open value as it
            // is, without toggling it.
            int pos = (Integer) v.getTag();
            ToolBarSwitchCell cell = mData.get(pos);
            ToolBarEvent.ToolBarSwitchEvent event = new ToolBarEvent.ToolBarSwitchEvent();
            event.type = cell.type;
            event.open = cell.open;
            EventBus.getDefault().post(event);
        }
    }
}
