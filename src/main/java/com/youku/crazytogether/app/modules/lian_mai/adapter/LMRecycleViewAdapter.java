/*
 * Shows a list of LMWaitBean entries, each as a name and a round avatar image, and reports item
 * taps to one optional listener. The list only grows through addAll, which appends and then
 * refreshes every row. onBindViewHolder reads the shared datas list by position, and the click
 * handler reads it again when the tap happens.
 */
package com.youku.crazytogether.app.modules.lian_mai.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.modules.lian_mai.bean.LMWaitBean;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.core.R;

import java.util.ArrayList;
import java.util.List;

public class LMRecycleViewAdapter extends RecyclerView.Adapter {
    private OnItemOnClickListener onItemOnClickListener;

    /**
     * Backing list shared by binding, counting and the click lookup. It starts empty, so
     * getItemCount is 0 until addAll is called.
     */
    private List<LMWaitBean> datas = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_lm_rv_item_layout, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The click listener is attached once per holder here instead of on every bind, so it must
        // look up the position when the tap happens.
        setEvent(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LMWaitBean bean = datas.get(position);

        // TextUtils.isEmpty covers both null and "", so a bean without a name shows an empty
        // label.
        viewHolder.textViewName.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);
        ImageLoader.getInstance().displayImage(bean.url, viewHolder.mImageViewIcon, LFImageLoaderTools.getInstance().getRoundOptionForWatcher());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected void setEvent(final ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOnClickListener != null) {
                    // getLayoutPosition gives the holder's current place in the laid-out list,
                    // since a recycled holder may now show a different item than the one it was
                    // created for.
                    int pos = viewHolder.getLayoutPosition();
                    onItemOnClickListener.onItemClickListener(v, pos, datas.get(pos));
                }
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewIcon;
        TextView textViewName;

        public ViewHolder(View view) {
            super(view);
            mImageViewIcon = (ImageView) view.findViewById(R.id.id_user_icon);
            textViewName = (TextView) view.findViewById(R.id.id_user_name);
        }
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClickListener(View view, int position, LMWaitBean lmWaitBean);
    }

    public void addAll(List<LMWaitBean> list) {
        // Appends to the existing items rather than replacing them, so passing the same list twice
        // shows each entry twice. A null list makes ArrayList.addAll throw.
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
