/*
 * Binds a ranked list of spending entries into RecyclerView rows, built on BaseRecyclerAdapter,
 * which supplies the getItem lookup and the mContext used here. Each row shows a rank tag drawable
 * for the first three positions or the numeric rank after that, the user name, the exp value as
 * plain digits, and a medal image unless the medal id is -1. onCreateViewHolder inflates the row
 * and ViewHolder caches its views for onBindViewHolder.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.BeanCommunityCostLevel;
import com.youku.crazytogether.app.widgets.recycler.BaseRecyclerAdapter;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;

public class CostLevelAdapter extends BaseRecyclerAdapter<BeanCommunityCostLevel, CostLevelAdapter.ViewHolder> {

	public CostLevelAdapter(Context context) {
		super(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_view_tab_community_cost_level_item_layout,
				parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// getItem comes from the base class; position is the adapter position handed in by
		// RecyclerView.
		BeanCommunityCostLevel costLevel = getItem(position);

		// Same three-way split as the activity list. Both rank views get an explicit visibility in
		// every branch, so a recycled row never shows both.
		if (position == 0) {
			holder.mRankIconView.setVisibility(View.VISIBLE);
			holder.mRankIconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lf_contribution_rank_tag_one));

			holder.mRankTextView.setVisibility(View.GONE);
		} else if (position == 1) {
			holder.mRankIconView.setVisibility(View.VISIBLE);
			holder.mRankIconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lf_contribution_rank_tag_two));

			holder.mRankTextView.setVisibility(View.GONE);
		} else if (position == 2) {
			holder.mRankIconView.setVisibility(View.VISIBLE);
			holder.mRankIconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lf_contribution_rank_tag_three));

			holder.mRankTextView.setVisibility(View.GONE);
		} else {
			holder.mRankIconView.setVisibility(View.GONE);

			holder.mRankTextView.setVisibility(View.VISIBLE);
			// Shows the bean's own rank field rather than deriving it from position; for example,
			// a bean with rank 7 at position 6 shows 7.
			holder.mRankTextView.setText(String.valueOf(costLevel.rank));
		}

		holder.mNickNameView.setText(costLevel.un);

		// Unlike the activity list, exp is shown as bare digits with no suffix.
		holder.mStarCountView.setText(String.valueOf(costLevel.exp));

		// -1 marks no medal. Every other id, including 0, is looked up and its image is loaded
		// through ImageLoader into the icon view.
		if (costLevel.medal != -1) {
			holder.mLevelIconView.setVisibility(View.VISIBLE);
			String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(costLevel.medal);
			ImageLoader.getInstance().displayImage(medalUrl, holder.mLevelIconView,
					LFImageLoaderTools.getInstance().getRectOption());
		} else {
			holder.mLevelIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the row's child views once per inflated layout so binding skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView mRankIconView;
		private TextView mRankTextView;
		private TextView mNickNameView;
		private ImageView mLevelIconView;
		private TextView mStarCountView;
		private ImageView mDividerView;

		public ViewHolder(View itemView) {
			super(itemView);

			mRankIconView = (ImageView) itemView.findViewById(R.id.cost_level_user_rank_icon);
			mRankTextView = (TextView) itemView.findViewById(R.id.cost_level_user_rank_text);

			mNickNameView = (TextView) itemView.findViewById(R.id.cost_level_user_nickname);

			mLevelIconView = (ImageView) itemView.findViewById(R.id.cost_level_user_level_icon);

			mStarCountView = (TextView) itemView.findViewById(R.id.cost_level_user_star_count_view);

			mDividerView = (ImageView) itemView.findViewById(R.id.cost_level_divider_view);
		}
	}
}
