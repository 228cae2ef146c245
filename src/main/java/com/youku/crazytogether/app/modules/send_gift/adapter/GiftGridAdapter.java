package com.youku.crazytogether.app.modules.send_gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.view.GiftItemView;

import java.util.List;

/**
 * The gifts of one grid page of the panel, one {@link GiftItemView} each; the checked gift is the
 * one whose isChecked is set.
 */
public class GiftGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<GiftInfoBean> gifts;

    public GiftGridAdapter(Context context, List<GiftInfoBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public GiftInfoBean getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftItemView itemView = convertView instanceof GiftItemView ? (GiftItemView) convertView : new GiftItemView(context);
        itemView.setData(getItem(position));
        return itemView;
    }

    /** Checks the gift at position alone (-1 checks none). */
    public void setSelectedItemPosition(int position) {
        for (int i = 0; i < gifts.size(); i++) {
            gifts.get(i).isChecked = i == position;
        }
    }

    /** Unchecks the gift with the given id on this grid, where it stands. */
    public void refreshSelection(GridView gridView, long lastSelectedGid) {
        for (int i = 0; i < gifts.size(); i++) {
            GiftInfoBean gift = gifts.get(i);
            if (gift.id == lastSelectedGid && gift.isChecked) {
                gift.isChecked = false;
                updateShownItem(gridView, i);
            }
        }
    }

    /** Checks the gift at position on its grid. */
    public void selectItem(AdapterView<?> parent, int position) {
        getItem(position).isChecked = true;
        updateShownItem(parent, position);
    }

    private void updateShownItem(AdapterView<?> parent, int position) {
        View child = parent.getChildAt(position - parent.getFirstVisiblePosition());
        if (child instanceof GiftItemView) {
            ((GiftItemView) child).setCheckState(getItem(position));
        }
    }
}
