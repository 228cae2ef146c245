/*
 * One list, mData, holds every row. Each Anchor's getType picks the holder: 2 is a rank row, 3 is
 * the title, and any other value is an artist cell, all bound through data binding. Taps go to
 * OnItemClick, and the adapter makes no requests itself. The caller appends rows with addData and,
 * after a follow request, updates the row with setPositionItem.
 */
package com.youku.laifeng.facetime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.facetime.bean.Anchor;
import com.youku.laifeng.facetime.databinding.LfLayoutItemArtistBinding;
import com.youku.laifeng.facetime.databinding.LfLayoutItemRankBinding;
import com.youku.laifeng.facetime.databinding.LfLayoutItemTitleBinding;
import com.youku.laifeng.facetime.holder.AnchorHolder;
import com.youku.laifeng.facetime.holder.RankHolder;
import com.youku.laifeng.facetime.holder.TitleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The artist plaza list: artists (type 1, two to a row, with a call button), then the rank header
 * (type 3) and the top-ten rank rows (type 2, with a follow button).
 */
public class AnchorPlazaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClick {
        void onItemClick(View view, String anchorId, String url);

        void onCall(Anchor anchor);

        void addAttention(String id, int pos);

        void cancelAttention(String id, int pos);

        void goUserpage(String protocol, String userId);
    }

    private final OnItemClick mListener;
    private final List<Anchor> mData = new ArrayList<>();
    /**
     * Set by setRankNum and zeroed by clear.
     */
    private int mRankNum;

    public AnchorPlazaAdapter(OnItemClick listener) {
        mListener = listener;
    }

    public void addData(List<Anchor> anchors) {
        // anchors must not be null, since addAll throws on a null list.
        mData.addAll(anchors);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        // The rank count is cleared together with the rows.
        mRankNum = 0;
        notifyDataSetChanged();
    }

    /**
     * The number of rank rows (with their header) at the end of the list.
     */
    public void setRankNum(int rankNum) {
        mRankNum = rankNum;
    }

    /**
     * Marks the artist at pos as followed ("add") or not followed ("cancel").
     */
    public void setPositionItem(String action, int pos) {
        // Positions out of range are ignored; for example, pos 5 with five rows does nothing.
        if (pos < 0 || pos >= mData.size()) {
            return;
        }
        // Any action other than "add", null included, clears the flag. Nothing is notified here,
        // so the row redraws only when the adapter is next told.
        mData.get(pos).setFan("add".equals(action));
    }

    @Override
    public int getItemViewType(int position) {
        // The layout comes from the data, so the order of mData decides where the title and rank
        // rows appear.
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            LfLayoutItemRankBinding binding = LfLayoutItemRankBinding.inflate(inflater, parent, false);
            RankHolder holder = new RankHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else if (viewType == 3) {
            LfLayoutItemTitleBinding binding = LfLayoutItemTitleBinding.inflate(inflater, parent, false);
            TitleHolder holder = new TitleHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        }
        // Reached for type 1 and for any type that is neither 2 nor 3.
        LfLayoutItemArtistBinding binding = LfLayoutItemArtistBinding.inflate(inflater, parent, false);
        AnchorHolder holder = new AnchorHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Anchor anchor = mData.get(position);
        // The row tap is shared by artist and rank rows and passes the anchor id and face URL.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, anchor.getAnchorId(), anchor.getFaceUrl());
            }
        };
        if (holder instanceof AnchorHolder) {
            LfLayoutItemArtistBinding binding = ((AnchorHolder) holder).getBinding();
            binding.setAnchor(anchor);
            // Binding now, and not on the next frame, keeps a recycled holder from briefly showing
            // the previous anchor.
            binding.executePendingBindings();
            holder.itemView.setOnClickListener(open);
            binding.bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onCall(anchor);
                }
            });
        } else if (holder instanceof RankHolder) {
            LfLayoutItemRankBinding binding = ((RankHolder) holder).getBinding();
            binding.setAnchor(anchor);
            binding.executePendingBindings();
            holder.itemView.setOnClickListener(open);
            binding.bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is made at tap time from the anchor's current flag, so after
                    // setPositionItem the next tap does the opposite even if the row was not
                    // redrawn.
                    if (anchor.isFan()) {
                        // The bound position is handed back so the caller can pass it to
                        // setPositionItem for the same row.
                        mListener.cancelAttention(anchor.getAnchorId(), position);
                    } else {
                        mListener.addAttention(anchor.getAnchorId(), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
