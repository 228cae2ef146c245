/*
 * Shows a ranked list of community activity entries in a RecyclerView. Each row gets a rank tag
 * drawable for the first three positions or the numeric rank after that, plus the user name, an
 * activity count, and an optional medal image with a title. setData appends items and triggers a
 * full rebind. onCreateViewHolder inflates one row layout, and ViewHolder caches its child views
 * so onBindViewHolder only sets their content.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.BeanCommunityActiveLevel;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ActiveLevelAdapter extends RecyclerView.Adapter<ActiveLevelAdapter.ViewHolder> {

	/**
	 * Backing list, created empty so getItemCount is 0 before any setData; nothing here removes
	 * items, so it only grows.
	 */
	private List<BeanCommunityActiveLevel> mData = new ArrayList<BeanCommunityActiveLevel>();
	/**
	 * Used only to load the rank tag drawables in onBindViewHolder.
	 */
	private Context mContext = null;

	public ActiveLevelAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Appends rather than replaces: two calls with two items each leave four rows. A null list
	 * would throw from addAll.
	 */
	public void setData(List<BeanCommunityActiveLevel> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_view_tab_community_active_level_item_layout,
				parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// position indexes mData directly, so it must be below getItemCount, which RecyclerView
		// keeps to.
		BeanCommunityActiveLevel activeLevel = mData.get(position);

		// The top three positions swap the rank text for a tag drawable. Each branch sets the
		// visibility of both views because a recycled holder may still carry the other state.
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
			// From position 3 on, the shown number is the bean's rank field, not position + 1, so
			// it shows whatever the data says.
			holder.mRankTextView.setText(String.valueOf(activeLevel.rank));
		}

		holder.mNickNameView.setText(activeLevel.un);

		// exp is concatenated with a fixed suffix label; for example, exp 120 shows "120" followed
		// by that label.
		holder.mActiveCountView.setText(activeLevel.exp + " 活跃值");

		// An empty or null URL from the medal lookup hides the whole title layout, so the title
		// text and medal image only show together.
		String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(activeLevel.medal);
		if (!TextUtils.isEmpty(medalUrl)) {
			UIUtil.setGone(holder.mUserActiveMasterLayout, false);
			if (!TextUtils.isEmpty(activeLevel.as)) {
				holder.mUserActiveMasterName.setText(activeLevel.as);
			} else {
				// Clearing the text is needed because a recycled row could still show a previous
				// user's title.
				holder.mUserActiveMasterName.setText("");
			}
			ImageLoader.getInstance().displayImage(medalUrl, holder.mLevelView, LFImageLoaderTools.getInstance().getRectOption());
		} else {
			UIUtil.setGone(holder.mUserActiveMasterLayout, true);
		}

	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * Holds the row's child views, looked up once per inflated row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView mRankIconView;
		private TextView mRankTextView;
		private TextView mNickNameView;
		private ImageView mLevelView;
		private TextView mActiveCountView;
		private ImageView mDividerView;
		private LinearLayout mUserActiveMasterLayout;
		private TextView mUserActiveMasterName;

		public ViewHolder(View itemView) {
			super(itemView);

			mRankIconView = (ImageView) itemView.findViewById(R.id.active_level_user_rank_icon);
			mRankTextView = (TextView) itemView.findViewById(R.id.active_level_user_rank_text);

			mNickNameView = (TextView) itemView.findViewById(R.id.active_level_user_nickname);

			mLevelView = (ImageView) itemView.findViewById(R.id.user_active_master);

			mActiveCountView = (TextView) itemView.findViewById(R.id.active_level_user_active_count_view);

			mDividerView = (ImageView) itemView.findViewById(R.id.active_level_divider_view);

			mUserActiveMasterLayout = (LinearLayout) itemView.findViewById(R.id.user_active_master_layout);
			mUserActiveMasterName = (TextView) itemView.findViewById(R.id.user_active_master_name);
		}
	}
}
