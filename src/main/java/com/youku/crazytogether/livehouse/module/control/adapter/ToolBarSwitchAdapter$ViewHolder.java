/*
 * Holds one toolbar cell's container, icon and label, and turns a tap on the container into a bus
 * event. The constructor binds the views and registers the holder as the container's click
 * listener. onClick reads the position the adapter stored in the container's tag. It then looks up
 * the cell in the adapter's shared list and sends out the cell's type and current selected state.
 */
package com.youku.crazytogether.livehouse.module.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.GiftEffectSwitchEvent;
import com.youku.crazytogether.livehouse.module.control.model.ToolBarSwitchCell;

import de.greenrobot.event.EventBus;

public class ToolBarSwitchAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.toolbar_container)   LinearLayout rootContainer;
    @Bind(R.id.icon_view)           ImageView iconView;
    @Bind(R.id.label_view)          TextView labelView;
    final ToolBarSwitchAdapter adapter;

    ToolBarSwitchAdapter$ViewHolder(ToolBarSwitchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
        rootContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This relies on bindCell having stored the row position as the tag before any click
        // arrives.
        int position = (int) v.getTag();
        ToolBarSwitchCell cell = adapter.cells.get(position);

        // post the clicked cell's type and state on the event bus
        GiftEffectSwitchEvent event = new GiftEffectSwitchEvent();
        event.itemType = cell.itemType;
        event.selected = cell.selected;
        EventBus.getDefault().e(event);
    }
}
