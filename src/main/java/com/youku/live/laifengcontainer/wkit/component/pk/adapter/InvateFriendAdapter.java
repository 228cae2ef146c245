/*
 * Lists Actor entries for a PK invitation screen, each with a round avatar, nickname, win rate and
 * a status area chosen by actor.s. The adapter owns its list and copies incoming items into it on
 * setData, then redraws every row. Only rows whose state is 0 show an active invite button. A tap
 * on that button passes the actor's uid, rid and avatar URL to the InvateFriendListener.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.Actor;
import com.youku.live.laifengcontainer.wkit.component.pk.holder.InVateActorItemHolder;

import java.util.ArrayList;

public class InvateFriendAdapter extends RecyclerView.Adapter<InVateActorItemHolder> {

    /**
     * Starts empty and is never replaced, so getItemCount stays safe before any data arrives.
     */
    private ArrayList<Actor> mDatas = new ArrayList<>();
    private InvateFriendListener mInvateFriendListener;

    public InvateFriendAdapter(InvateFriendListener invateFriendListener) {
        this.mInvateFriendListener = invateFriendListener;
    }

    public void setData(ArrayList<Actor> datas) {
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        // Replaces the old contents; a null argument makes addAll throw.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public InVateActorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InVateActorItemHolder holder = new InVateActorItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lfcontainer_layout_item_invate_friend, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(InVateActorItemHolder holder, int position) {
        final Actor actor = mDatas.get(position);
        // The avatar is only loaded when an image service is registered.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(actor.fu, holder.mCircleImageView);
        }
        holder.mTvNickName.setText(actor.nn);
        // For example, wp 65 shows as "胜率:65%".
        holder.mTvshenglv.setText("胜率:" + actor.wp + "%");

        // Every branch sets all four status views, because holders are recycled and a row must not
        // keep views from an earlier actor's state.
        if (actor.s == 0) {//邀请

            holder.mTvInvate.setVisibility(View.VISIBLE);
            holder.mTvMatching.setVisibility(View.GONE);
            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInvateFriendListener != null) {
                        // The final actor captured here ties each click to the actor bound to this
                        // row.
                        mInvateFriendListener.invate(actor.uid, actor.rid, actor.fu);
                    }
                }
            });
        } else if (actor.s == 2) {//接受邀请 匹配中

            holder.mTvInvate.setVisibility(View.GONE);
            // Clears any invite listener left from when this holder showed a state-0 actor.
            holder.mTvInvate.setOnClickListener(null);

            // States 2 and 3 share mTvMatching with different colors and text, so both are set
            // each time.
            holder.mTvMatching.setTextColor(Color.parseColor("#FFFFBA00"));
            holder.mTvMatching.setText("匹配中...");
            holder.mTvMatching.setVisibility(View.VISIBLE);
            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);
        } else if (actor.s == 1) {//pk中 需要倒计时
            holder.mTvInvate.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(null);

            holder.mTvMatching.setVisibility(View.GONE);
            // The remaining seconds come from actor.d, e.g. 30 shows "30秒结束"; this text and the PK
            // label are shown together.
            holder.mTvCounting.setText(actor.d + "秒结束");
            holder.mTvCounting.setVisibility(View.VISIBLE);
            holder.mTvPking.setVisibility(View.VISIBLE);
        } else if (actor.s == 3) {//拒绝 拒绝邀请
            holder.mTvInvate.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(null);

            holder.mTvMatching.setTextColor(Color.parseColor("#66000000"));
            holder.mTvMatching.setText("拒绝邀请");
            holder.mTvMatching.setVisibility(View.VISIBLE);
            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);
        } else {//其它状态
            // Any value of s not handled above hides all four status views.
            holder.mTvInvate.setVisibility(View.GONE);
            holder.mTvInvate.setOnClickListener(null);
            holder.mTvMatching.setVisibility(View.GONE);
            holder.mTvCounting.setVisibility(View.GONE);
            holder.mTvPking.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row positions, so they follow the position rather than the actor.
        return position;
    }

    public interface InvateFriendListener {
        void invate(String uid, String rid, String faceUrl);
    }
}
