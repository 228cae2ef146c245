/*
 * Binds each Actor to a row and keeps one selected index, with -1 meaning none. A tap toggles the
 * selection, rebinds every row so only the selected one shows as selected, and passes the chosen
 * actor to the listener. setData replaces the list and drops the selection, because old indexes
 * would point into the new list.
 */
package com.youku.laifeng.module.room.livehouse.pk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.Actor;
import com.youku.laifeng.module.room.livehouse.pk.holder.InVateActorItemHolder;

import java.util.ArrayList;

/**
 * Friends that can be invited to a PK. Tapping a row selects that friend (tapping it again clears
 * the selection); the listener hears the selected actor, or null when none is selected.
 */
public class FriendsAdapter extends RecyclerView.Adapter<InVateActorItemHolder> {
    private ArrayList<Actor> mDatas = new ArrayList<>();
    private FriendSelectListener mListener;
    private int mSelectedPosition = -1;

    public FriendsAdapter(FriendSelectListener listener) {
        this.mListener = listener;
    }

    public void setData(ArrayList<Actor> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        // Reset because an old index could point at a different actor or past the end of the new
        // list.
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public InVateActorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InVateActorItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_layout_item_invate_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final InVateActorItemHolder holder, int position) {
        final Actor actor = mDatas.get(position);
        ImageLoader.getInstance().displayImage(actor.fu, holder.mCircleImageView, LFImageLoaderTools.getInstance().getRectOptionForMusicLib());
        holder.mTvNickName.setText(actor.nn);
        holder.mTvshenglv.setText("胜率:" + actor.wp + "%");
        // The status s picks the badges: 0 shows invite, 1 shows the countdown and PK views, and 2
        // and 3 show the matching view with different text. Any other value shows none of them.
        holder.mTvInvate.setVisibility(actor.s == 0 ? View.VISIBLE : View.GONE);
        holder.mTvMatching.setVisibility(actor.s == 2 || actor.s == 3 ? View.VISIBLE : View.GONE);
        holder.mTvMatching.setText(actor.s == 3 ? "拒绝邀请" : "匹配中...");
        holder.mTvCounting.setVisibility(actor.s == 1 ? View.VISIBLE : View.GONE);
        holder.mTvCounting.setText(actor.d + "秒结束");
        holder.mTvPking.setVisibility(actor.s == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(position == mSelectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the live adapter position rather than the bound one, which may be stale
                // after changes; NO_POSITION means the row is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with row 2 selected, tapping row 2 gives -1 and the listener gets null;
                // tapping row 4 instead gives 4 and the listener gets mDatas.get(4).
                mSelectedPosition = pos == mSelectedPosition ? -1 : pos;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onActorSelected(mSelectedPosition == -1 ? null : mDatas.get(mSelectedPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface FriendSelectListener {
        void onActorSelected(Actor actor);
    }
}
