/*
 * Holds one invite-list row, looking up its avatar and six text views once in the constructor so
 * binding code can reach them through public fields.
 */
package com.youku.laifeng.module.room.livehouse.pk.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.module.room.R;

public class InVateActorItemHolder extends RecyclerView.ViewHolder {


    public final TextView mTvNickName;

    public final TextView mTvshenglv;

    public final TextView mTvInvate;

    public final TextView mTvMatching;

    public final TextView mTvCounting;

    public final TextView mTvPking;

    /**
     * Unlike the text-view fields, this one is not final and can be reassigned after construction.
     */
    public CircleImageView mCircleImageView;


    public InVateActorItemHolder(View itemView) {
        super(itemView);

        mCircleImageView = (CircleImageView) itemView.findViewById(R.id.header);

        mTvNickName = (TextView) itemView.findViewById(R.id.nickname);

        mTvshenglv = (TextView) itemView.findViewById(R.id.shenglv);

        mTvInvate = (TextView) itemView.findViewById(R.id.tv_invate);

        mTvMatching = (TextView) itemView.findViewById(R.id.tv_matching);

        mTvCounting = (TextView) itemView.findViewById(R.id.tv_counting);

        mTvPking = (TextView) itemView.findViewById(R.id.tv_pking);

    }
}
