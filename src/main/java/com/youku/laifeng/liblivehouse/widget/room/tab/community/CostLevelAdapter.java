/*
 * Backs a RecyclerView ranking by spending, taking its items and its context from the
 * RecyclerAdapter base. Each row is inflated by createLevelHolder and filled by bindItem with a
 * top-three badge or a rank number, the user name, the raw value, and a medal icon when the entry
 * has one.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.common.widget.recyclerview.RecyclerAdapter;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

/**
 * 消费等级排行榜Adapter
 * 
 */
public class CostLevelAdapter extends RecyclerAdapter {

    public CostLevelAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLevelHolder(viewGroup,i);
    }

    /**
     * The view type argument is ignored, so every row inflates the same layout.
     */
    public CostLevelViewHolder createLevelHolder(ViewGroup viewGroup, int i){
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutIds.view_tab_community_cost_level_item_layout, viewGroup,false);

        CostLevelViewHolder ch = new CostLevelViewHolder(itemView);

        return ch;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CostLevelViewHolder)viewHolder,i);
    }

    public void bindItem(CostLevelViewHolder viewHolder, int position){
        // The cast requires every item held by the base to be a BeanCommunityCostLevel.
        BeanCommunityCostLevel level = (BeanCommunityCostLevel)getItem(position);
        // For positions 0 to 2 the badge follows the list position, while later rows show the
        // entry's rank field. Both visibilities are set in every branch because holders are
        // reused.
        if (position == 0) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon
                    .setImageDrawable(context.getResources().getDrawable(DrawableIds.contribution_rank_tag_one));
            viewHolder.rankText.setVisibility(View.GONE);
        } else if (position == 1) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon
                    .setImageDrawable(context.getResources().getDrawable(DrawableIds.contribution_rank_tag_two));
            viewHolder.rankText.setVisibility(View.GONE);
        } else if (position == 2) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon
                    .setImageDrawable(context.getResources().getDrawable(DrawableIds.contribution_rank_tag_three));
            viewHolder.rankText.setVisibility(View.GONE);
        } else {
            viewHolder.rankIcon.setVisibility(View.GONE);
            viewHolder.rankText.setVisibility(View.VISIBLE);
            viewHolder.rankText.setText(String.valueOf(level.rank));
        }

        viewHolder.nameText.setText(level.un);
        // Unlike the active list, the value is shown as a bare number, so 3500 appears as "3500".
        viewHolder.expText.setText(String.valueOf(level.exp));
        //勋章值不为-1就请求勋章icon
        if (level.medal != -1) {
            // Visibility is restored here because a recycled holder may have hidden the icon for
            // an earlier entry.
            viewHolder.medalIcon.setVisibility(View.VISIBLE);
            String url = MedalsConfig.getInstance().getMedalUrl(level.medal);
            ImageLoader.getInstance().displayImage(url, viewHolder.medalIcon,
                    LiveBaseApplication.getInstance().getModuleBackgroundOptions());
        }else{
            viewHolder.medalIcon.setVisibility(View.GONE);
        }
    }
}
