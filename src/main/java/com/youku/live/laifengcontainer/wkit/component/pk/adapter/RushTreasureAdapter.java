/*
 * Feeds a RecyclerView with a rank list that leaves out the first three entries it is given. Each
 * remaining entry is bound as one row showing its order, nickname, coin count and round avatar.
 * The constructor copies the entries into its own list once, so later changes to the caller's list
 * are not reflected. Each ViewHolder looks up its child views once at creation, and
 * onBindViewHolder only fills them in.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankModel;

import java.util.ArrayList;
import java.util.List;

public class RushTreasureAdapter extends RecyclerView.Adapter<RushTreasureAdapter.ViewHolder> {
    private static transient IpChange $ipChange;
    private Context mContext;
    /**
     * A private copy holding entries from index 3 onward; it is empty when the given list has
     * three or fewer entries.
     */
    private List<RankModel> mRankList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mRankCoin;
        private ImageView mRankHead;
        private TextView mRankNick;
        private TextView mRankOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mRankOrder = (TextView) itemView.findViewById(R.id.rank_order);
            this.mRankNick = (TextView) itemView.findViewById(R.id.rank_nick);
            this.mRankCoin = (TextView) itemView.findViewById(R.id.rank_coin);
            this.mRankHead = (ImageView) itemView.findViewById(R.id.rank_head);
        }
    }

    /**
     * Given five entries, indexes 3 and 4 are copied and two rows are shown; with three or fewer
     * entries no rows are shown. A null list throws on size().
     */
    public RushTreasureAdapter(Context context, List<RankModel> mList) {
        this.mRankList = new ArrayList<>();
        this.mContext = context;
        if (!this.mRankList.isEmpty()) {
            this.mRankList.clear();
        }
        // The first three ranks are shown elsewhere; this list starts from the fourth.
        for (int j = 3; j < mList.size(); j++) {
            this.mRankList.add(mList.get(j));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40554")) {
            return (ViewHolder) ipChange.ipc$dispatch("40554", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // Inflating with a null parent means the item root's XML layout attributes are not turned
        // into RecyclerView layout params here.
        return new ViewHolder(View.inflate(this.mContext, R.layout.lfcontainer_view_rush_treasure_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40571")) {
            ipChange.ipc$dispatch("40571", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // The rank shown comes from the model's order field, not from the position, so it stays
        // correct even though three entries were skipped.
        holder.mRankOrder.setText(String.valueOf(this.mRankList.get(position).order));
        holder.mRankNick.setText(this.mRankList.get(position).userNick);
        // The coin count is followed directly by the unit text 星币; for example, 1200 shows as
        // 1200星币.
        holder.mRankCoin.setText(String.valueOf(this.mRankList.get(position).coins) + "星币");
        // The avatar is drawn only when an image service is registered; otherwise a recycled
        // holder keeps its previous image.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(this.mRankList.get(position).faceUrl, holder.mRankHead);
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40602")) {
            return ((Integer) ipChange.ipc$dispatch("40602", new Object[]{this})).intValue();
        }
        // Counts the trimmed copy, not the list passed to the constructor.
        return this.mRankList.size();
    }
}
