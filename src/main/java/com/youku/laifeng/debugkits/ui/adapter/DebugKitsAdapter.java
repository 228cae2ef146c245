/*
 * Turns a list of groups into rows. On bind, each group row gets one TextView entry per item,
 * inflated into the row's LinearLayout. Tapping an entry starts the item's activity class or, when
 * no class is set, navigates to the nav page named by its page host. The activity passed in both
 * inflates every view and starts every page.
 */
package com.youku.laifeng.debugkits.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.ui.model.DebugKitsDataList;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;

import java.util.List;

/**
 * One row per group of the debug home screen; each row lists its entries, and tapping an entry
 * opens its page (by class, or by nav page name).
 */
public class DebugKitsAdapter extends RecyclerView.Adapter<DebugKitsAdapter.GroupHolder> {

    /**
     * An Activity, so startActivity from it needs no new-task flag.
     */
    private final Activity mActivity;
    /**
     * Kept as given, not copied; a null list gives zero rows through getItemCount.
     */
    private final List<DebugKitsDataList> mData;

    public DebugKitsAdapter(Activity activity, List<DebugKitsDataList> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.lf_debugkits_item_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        // Holders are recycled, so entries from the group shown before are removed first;
        // otherwise a reused row would keep them and add the new ones below.
        holder.items.removeAllViews();
        List<DebugKitsDataList.ItemBean> itemList = mData.get(position).getItemList();
        // A group whose item list is null binds as an empty row.
        if (itemList == null) {
            return;
        }
        for (final DebugKitsDataList.ItemBean item : itemList) {
            // Inflated against holder.items without attaching, so the entry gets LinearLayout
            // params, then added explicitly below.
            TextView entry = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.lf_debugkits_item_entry, holder.items, false);
            entry.setText(item.getItemName());
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
            holder.items.addView(entry);
        }
    }

    private void open(DebugKitsDataList.ItemBean item) {
        // A class takes precedence over a page host; an item with neither ignores the tap.
        if (item.getClazz() != null) {
            mActivity.startActivity(new Intent(mActivity, item.getClazz()));
        } else if (item.getPageHost() != null) {
            GarbetoInvoker.nav().from(mActivity).toUri(GarbetoNavUri.page(item.getPageHost()));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final LinearLayout items;

        GroupHolder(View itemView) {
            super(itemView);
            items = (LinearLayout) itemView.findViewById(R.id.lf_debugkits_group_items);
        }
    }
}
