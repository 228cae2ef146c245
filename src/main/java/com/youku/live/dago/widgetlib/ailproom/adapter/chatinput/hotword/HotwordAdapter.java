/*
 * Supplies a RecyclerView with one clickable text item per HotwordLabel, showing its content and
 * passing that content string to the OnItemClickListener when tapped. The list is kept by
 * reference, so changes to it show only after the caller notifies the adapter.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.R;

import java.util.List;

/**
 * 热词布局adapter
 */
public class HotwordAdapter extends RecyclerView.Adapter<HotwordAdapter.ViewHolder> {

    private List<HotwordLabel> mDatas;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    /**
     * 自定义adapter
     *
     */
    public HotwordAdapter(Context context, List<HotwordLabel> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout parameters declared on the item's root are not
        // applied, so the layout manager's defaults are used instead.
        View view = View.inflate(mContext, R.layout.dago_pgc_hotword_item_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener is set again on every bind and captures this position's model, so a
        // recycled holder reports the keyword of the item it currently shows.
        final HotwordLabel model = mDatas.get(position);

        holder.tv.setText(model.content);

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(model.content);
                }
            }
        });
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(String keyword);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

}
