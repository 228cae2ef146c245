/*
 * RecyclerView adapter that lists actors on an invitation screen. setData replaces the whole list
 * and redraws every row. Each bound row loads an image from fu, shows nn and a percentage built
 * from wp, and uses s to choose which of four views is visible: the invite button, the matching
 * text, the countdown or the pk marker. Only rows whose s is 0 get a click handler, and it passes
 * uid, rid and fu to the listener given at construction.
 */
package com.youku.laifeng.module.room.livehouse.pk.adapter;

import android.graphics.Color;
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

public class InvateFriendAdapter extends RecyclerView.Adapter<InVateActorItemHolder> {
    /**
     * The adapter owns this list. setData copies entries into it, so later changes to the caller's
     * list are not shown until setData runs again.
     */
    private ArrayList<Actor> mDatas = new ArrayList<>();
    private InvateFriendListener mInvateFriendListener;

    public InvateFriendAdapter(InvateFriendListener mInvateFriendListener) {
        this.mInvateFriendListener = mInvateFriendListener;
    }


    public void setData(ArrayList<Actor> data) {
        // An empty argument leaves the adapter with no rows.
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public InVateActorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InVateActorItemHolder holder = new InVateActorItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_layout_item_invate_friend, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final InVateActorItemHolder holder, int position) {
        final Actor actor = mDatas.get(position);
        ImageLoader.getInstance().displayImage(actor.fu, holder.mCircleImageView, LFImageLoaderTools.getInstance().getRectOptionForMusicLib());
        holder.mTvNickName.setText(actor.nn);
        holder.mTvshenglv.setText("胜率:" + actor.wp + "%");
        // Rows are recycled, so each branch sets the visibility of all four views and either sets
        // or removes the invite click handler. A branch that skipped one would show state left
        // over from an earlier row.
        if (actor.s == 0) {
            //正常都态
            holder.mTvInvate.setVisibility(View.VISIBLE);
            holder.mTvMatching.setVisibility(View.GONE);
            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);

            // actor is captured as final, so the click reports this row's values. The listener
            // field is read at click time, and a null listener makes the click do nothing.
            holder.mTvInvate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInvateFriendListener != null) {
                        mInvateFriendListener.invate(actor.uid, actor.rid, actor.fu);
                    }
                }
            });
        } else if (actor.s == 2) {
            //其他正在匹配中
            holder.mTvInvate.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(null);

            // Branches 2 and 3 reuse mTvMatching with different text and colour, so each branch
            // must set both.
            holder.mTvMatching.setTextColor(Color.parseColor("#FFFFBA00"));
            holder.mTvMatching.setText("匹配中...");
            holder.mTvMatching.setVisibility(View.VISIBLE);

            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);

        } else if (actor.s == 1) {
            //其他正在pk中
            holder.mTvInvate.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(null);

            holder.mTvMatching.setVisibility(View.GONE);

            // The countdown text is built from d at bind time and changes only when the row is
            // bound again, for example after setData.
            holder.mTvCounting.setText(actor.d + "秒结束");
            holder.mTvCounting.setVisibility(View.VISIBLE);
            holder.mTvPking.setVisibility(View.VISIBLE);
        } else if (actor.s == 3) {
            //拒绝过都态
            holder.mTvInvate.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(null);

            holder.mTvMatching.setTextColor(Color.parseColor("#66000000"));
            holder.mTvMatching.setText("拒绝邀请");
            holder.mTvMatching.setVisibility(View.VISIBLE);

            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);
        } else {
            //其他状态全部隐藏
            holder.mTvInvate.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(null);

            holder.mTvMatching.setVisibility(View.GONE);

            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public interface InvateFriendListener {
        void invate(String uid, String rid, String avatar);
    }
}
