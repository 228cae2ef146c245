/*
 * Shows each PKTimeBean's description and marks one index as selected, starting at 0. A tap moves
 * the selection, rebinds every row, then reports the new index to the listener;
 * setSelectedPosition lets the caller set the selection directly.
 */
package com.youku.laifeng.module.room.livehouse.pk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PKTimeBean;

import java.util.ArrayList;

/**
 * The PK durations to choose from, one selected at a time (the first by default).
 */
public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
    private ArrayList<PKTimeBean> mDatas = new ArrayList<>();
    private int mSelectedPosition = 0;
    private TimeItemClickListener mListener;

    /**
     * The selection is kept across new data; if it falls past the end of the new list, no row
     * shows as selected.
     */
    public void setData(ArrayList<PKTimeBean> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(TimeItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_layout_item_pk_time, parent, false));
    }

    @Override
    public void onBindViewHolder(final TimeHolder holder, int position) {
        holder.mTvTime.setText(mDatas.get(position).durationDesc);
        // The selected state is set on the text view, not on the row.
        holder.mTvTime.setSelected(position == mSelectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position because the bound one can be stale;
                // NO_POSITION means the row is leaving.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection changes before the listener is told; tapping the already selected
                // row keeps it selected and still notifies the listener.
                setSelectedPosition(pos);
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class TimeHolder extends RecyclerView.ViewHolder {
        TextView mTvTime;

        TimeHolder(View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.lf_pk_time_text);
        }
    }

    public interface TimeItemClickListener {
        void onItemClick(int pos);
    }
}
