/*
 * Shows a list of info beans and uses each bean's own type as the view type. Title beans get a
 * title layout and all others a label-and-value row. A tap on a clickable row passes that bean's
 * value to the copy listener set through setOnInfoCopyListener, if any.
 */
package com.youku.laifeng.debugkits.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.ui.model.DebugKitsInfoBean;

import java.util.List;

/**
 * Rows of label and value under section titles; tapping a clickable row hands its value to the
 * copy listener.
 */
public class DebugKitsInfoAdapter extends RecyclerView.Adapter<DebugKitsInfoAdapter.InfoHolder> {

    public interface OnInfoCopyListener {
        void onCopy(String info);
    }

    private final Context mContext;
    private final List<DebugKitsInfoBean> mData;
    private OnInfoCopyListener mCopyListener;

    public DebugKitsInfoAdapter(Context context, List<DebugKitsInfoBean> data) {
        mContext = context;
        mData = data;
    }

    public void setOnInfoCopyListener(OnInfoCopyListener listener) {
        mCopyListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TYPE_TITLE falls to the label-and-value layout in
        // onCreateViewHolder.
        return mData.get(position).getType();
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == DebugKitsInfoBean.TYPE_TITLE ? R.layout.lf_debugkits_info_title : R.layout.lf_debugkits_list_item_textview;
        return new InfoHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        final DebugKitsInfoBean bean = mData.get(position);
        // Both layouts must carry the label id, since label is set without a null check.
        holder.label.setText(bean.getInfoLabel());
        // findViewById gives null when the title layout has no content view, so the value is set
        // only where that view exists.
        if (holder.value != null) {
            holder.value.setText(bean.getInfoValue());
        }
        if (bean.isClickable()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a listener set after binding still gets the value; with
                    // none set the tap does nothing.
                    if (mCopyListener != null) {
                        mCopyListener.onCopy(bean.getInfoValue());
                    }
                }
            });
        } else {
            // Clears a listener that a recycled holder may still carry from a clickable bean.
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
