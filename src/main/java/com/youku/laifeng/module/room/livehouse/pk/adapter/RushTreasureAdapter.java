/*
 * Copies the ranking from index 3 onward when constructed and shows one row per copied entry, with
 * order, nick, coins and a round avatar. Later changes to the caller's list do not reach the
 * adapter.
 */
package com.youku.laifeng.module.room.livehouse.pk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The treasure ranking from the fourth place on (the first three are shown above the list).
 */
public class RushTreasureAdapter extends RecyclerView.Adapter<RushTreasureAdapter.ViewHolder> {
    private Context mContext;
    private List<RankModel> mRankList = new ArrayList<>();

    public RushTreasureAdapter(Context context, List<RankModel> list) {
        mContext = context;
        // A list of three or fewer entries gives no rows; a list of 10 gives 7, with row 0 showing
        // list index 3.
        for (int i = 3; i < list.size(); i++) {
            mRankList.add(list.get(i));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from mContext, the context given at construction, rather than from the
        // parent's context.
        return new ViewHolder(View.inflate(mContext, R.layout.lf_view_rush_treasure_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankModel model = mRankList.get(position);
        // The shown rank comes from the model's order field, not from the row position.
        holder.mRankOrder.setText(String.valueOf(model.order));
        holder.mRankNick.setText(model.userNick);
        // The coins value is followed by a currency label with no space between them.
        holder.mRankCoin.setText(model.coins + "星币");
        ImageLoader.getInstance().displayImage(model.faceUrl, holder.mRankHead, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
    }

    @Override
    public int getItemCount() {
        return mRankList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mRankOrder;
        TextView mRankNick;
        TextView mRankCoin;
        ImageView mRankHead;

        /**
         * Views are looked up once per holder, so binding only sets values.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mRankOrder = (TextView) itemView.findViewById(R.id.rank_order);
            mRankNick = (TextView) itemView.findViewById(R.id.rank_nick);
            mRankCoin = (TextView) itemView.findViewById(R.id.rank_coin);
            mRankHead = (ImageView) itemView.findViewById(R.id.rank_head);
        }
    }
}
