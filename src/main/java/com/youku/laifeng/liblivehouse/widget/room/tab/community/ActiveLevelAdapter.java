/*
 * Backs a RecyclerView ranking list of BeanCommunityActiveLevel entries, using one item layout for
 * every row. addLevels appends to the held list and refreshes everything. Row creation and binding
 * go through createLevelHolder and bindLevel, which inflate a row and fill in its rank badge or
 * number, name, active value and an optional medal with alias.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃度排行榜的Adapter
 * 
 */
public class ActiveLevelAdapter extends RecyclerView.Adapter{

    /**
     * Starts empty and only grows, because addLevels appends. Calling it twice with the same data
     * therefore shows duplicate rows.
     */
    private List<BeanCommunityActiveLevel> levels = new ArrayList<>();

    private Context context = null;

    public ActiveLevelAdapter(Context context){
        this.context = context;
    }

    public void addLevels(List<BeanCommunityActiveLevel> levels){
        this.levels.addAll(levels);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLevelHolder(viewGroup,i);
    }

    /**
     * The view type is ignored, so every row uses the same layout. It is inflated without
     * attaching, so the RecyclerView can add it itself.
     */
    public ActiveLevelViewHolder createLevelHolder(ViewGroup viewGroup, int i){
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutIds.view_tab_community_active_level_item_layout, viewGroup,false);

        ActiveLevelViewHolder ch = new ActiveLevelViewHolder(itemView);

        return ch;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindLevel((ActiveLevelViewHolder)viewHolder,i);
    }

    /**
     * Rows 0 to 2 show a badge image chosen by list position, while later rows show the entry's
     * own rank field. Each branch sets the visibility of both views because holders are reused, so
     * a row recycled from the top three must hide its badge.
     */
    public void bindLevel(ActiveLevelViewHolder viewHolder, int position) {
        BeanCommunityActiveLevel level = levels.get(position);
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
        // The active value is followed by a space and a Chinese label; for example, exp 1200 shows
        // as "1200 活跃值".
        viewHolder.expText.setText(level.exp + " 活跃值");

        String url = MedalsConfig.getInstance().getMedalUrl(level.medal);
        //徽章url为空，就不显示徽章
        if (!TextUtils.isEmpty(url)) {
            ViewUtil.setGone(viewHolder.medalLayout, false);
            // The alias is cleared explicitly when absent, so a reused holder does not keep the
            // previous entry's title.
            if (!TextUtils.isEmpty(level.as)) {
                viewHolder.aliasText.setText(level.as);
            } else {
                viewHolder.aliasText.setText("");
            }
            ImageLoader.getInstance().displayImage(url, viewHolder.medalIcon,
                    LiveBaseApplication.getInstance().getModuleBackgroundOptions());
        }else{

            ViewUtil.setGone(viewHolder.medalLayout, true);
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }
}
