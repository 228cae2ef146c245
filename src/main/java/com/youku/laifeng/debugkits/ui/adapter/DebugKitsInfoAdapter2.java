/*
 * Shows info beans as label-and-value rows in a single layout. Data arrives later through setData,
 * which also redraws the list. Tapping a clickable row opens ShowInfoActivity with that row's
 * value in the extra keyed info.
 */
package com.youku.laifeng.debugkits.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.ui.model.DebugKitsInfoBean;
import com.youku.laifeng.debugkits.ui.mtop.ShowInfoActivity;

import java.util.List;

/**
 * Rows of label and value; a clickable row opens its whole value on the data page.
 */
public class DebugKitsInfoAdapter2 extends RecyclerView.Adapter<DebugKitsInfoAdapter2.InfoHolder> {
    private final Context mContext;
    /**
     * Null until setData is called; getItemCount reports zero rows meanwhile.
     */
    private List<DebugKitsInfoBean> mData;

    public DebugKitsInfoAdapter2(Context context) {
        mContext = context;
    }

    public void setData(List<DebugKitsInfoBean> data) {
        // Keeps the caller's list itself, so later edits to it show only after the next notify.
        mData = data;
        // Rebinds every row, since no finer change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(LayoutInflater.from(mContext).inflate(R.layout.lf_debugkits_list_item_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        // Reached only for positions below getItemCount, so mData is set here.
        final DebugKitsInfoBean bean = mData.get(position);
        holder.label.setText(bean.getInfoLabel());
        holder.value.setText(bean.getInfoValue());
        if (bean.isClickable()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowInfoActivity.class);
                    intent.putExtra("info", bean.getInfoValue());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clears the listener left on a recycled row that last showed a clickable bean.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        InfoHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_textview_label);
            value = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_textview_content);
        }
    }
}
