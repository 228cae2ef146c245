/*
 * Holds the views of one list row so a RecyclerView adapter can fill the row without searching the
 * view tree again: the constructor looks up a circular header image and six text views by resource
 * id once, and binding code reads them from these public fields.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.live.laifengcontainer.R;

public class InVateActorItemHolder extends RecyclerView.ViewHolder {
    /**
     * The only field not declared final, so code that holds the holder can reassign it after
     * construction.
     */
    public CircleImageView mCircleImageView;
    public final TextView mTvInvate;
    public final TextView mTvMatching;
    public final TextView mTvNickName;
    public final TextView mTvPking;
    public final TextView mTvshenglv;
    public final TextView mTvCounting;

    public InVateActorItemHolder(View view) {
        super(view);
        mCircleImageView = (CircleImageView) view.findViewById(R.id.header);
        mTvNickName = (TextView) view.findViewById(R.id.nickname);
        mTvshenglv = (TextView) view.findViewById(R.id.shenglv);
        mTvInvate = (TextView) view.findViewById(R.id.tv_invate);
        mTvMatching = (TextView) view.findViewById(R.id.tv_matching);
        mTvCounting = (TextView) view.findViewById(R.id.tv_counting);
        mTvPking = (TextView) view.findViewById(R.id.tv_pking);
    }
}
