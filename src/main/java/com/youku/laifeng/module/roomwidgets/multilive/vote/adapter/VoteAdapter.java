/*
 * Binds vote entries to a RecyclerView, showing each entry's title and a status label. The label
 * is chosen from status, isFree and voted. The adapter keeps its own list, which the constructor
 * fills and setVote replaces before notifying the view. A tap on an item is passed to an optional
 * listener along with the item's view and position.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.common.OnRecyclerViewItemClickListener;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;

import java.util.ArrayList;
import java.util.List;

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.VoteViewHolder> {
    private List<VoteBean> mVoteBeanList = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public VoteAdapter(Context context,List<VoteBean> list){
        this.mContext = context;
        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // have no effect; passing a null list makes addAll throw NullPointerException.
        this.mVoteBeanList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setOnItemListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.mOnItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Clears and refills the same list object, then rebinds every row.
     */
    public void setVote(List<VoteBean> list){
        this.mVoteBeanList.clear();
        this.mVoteBeanList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public VoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_layout_live_vote_group,parent,false);
        return new VoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VoteViewHolder holder, final int position) {
        VoteBean voteBean = this.mVoteBeanList.get(position);

        // The click reports the position captured when this row was bound, along with the row's
        // item view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.OnItemClickListener(holder.itemView,position);
                }
            }
        });

        holder.titleTextView.setText(voteBean.title);

        // Status 3 shows the ended label. Status 2 shows "已投票" when isFree is 1 and voted is true,
        // "免费" when isFree is 1 and voted is false, and "收费" for any other isFree. Any other
        // status clears the text. For example, status 2 with isFree 0 shows "收费" in the grey
        // color.
        if (voteBean.status == 3) {
            holder.voteStatusTextView.setText("已结束");
            holder.voteStatusTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_ffd855));
        }else if (voteBean.status == 2) {
            if (voteBean.isFree == 1) {
                if(voteBean.voted){
                    holder.voteStatusTextView.setText("已投票");
                    holder.voteStatusTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_ffd855));
                }else {
                    holder.voteStatusTextView.setText("免费");
                    holder.voteStatusTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_9d9e9f));
                }

            }else {
                holder.voteStatusTextView.setText("收费");
                holder.voteStatusTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_9d9e9f));
            }
        }else {
            holder.voteStatusTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mVoteBeanList.size();
    }

    //ViewHolder
    public static class VoteViewHolder extends RecyclerView.ViewHolder{
        private final TextView titleTextView;
        private final TextView voteStatusTextView;

        public VoteViewHolder(View itemView){
            super(itemView);
            titleTextView = (TextView)itemView.findViewById(R.id.lf_rw_text_groupTitle);
            voteStatusTextView = (TextView)itemView.findViewById(R.id.lf_rw_text_groupStatus);
        }
    }
}
