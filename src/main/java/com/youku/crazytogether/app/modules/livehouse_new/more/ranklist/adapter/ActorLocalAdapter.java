/*
 * Renders ranking rows of GuardLocalModel items using recycled views. getView inflates a row once,
 * stores a ViewHolder in its tag and reuses it for later positions, then bindItem fills the rank,
 * avatar, nickname and coin count. Rank colour and rank number come from the list position, not
 * from the model.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardLocalModel;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class ActorLocalAdapter extends BaseListAdapter<GuardLocalModel> {

	Bundle arguments;

	private Context context;

	public ActorLocalAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// Inflates only when no view is recycled. A recycled view must carry the ViewHolder tag
		// set here, or the cast below fails.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lf_list_actor_local_ranklist_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		bindItem(viewHolder, getItem(position), position);
		return convertView;
	}

	private void bindItem(final ViewHolder holder, final GuardLocalModel model, final int position) {

		// A new click listener is attached on every bind, so a recycled row always refers to the
		// model currently shown.
		holder.mRootLocal.setOnClickListener(new ActorLocalItemClickListener(this,holder,model));

		// Positions 0 to 2 each get their own colour and all others the default. The displayed
		// rank is position + 1, so position 0 shows 1.
		if (position == 0) {
			holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_ffa000));
		} else if (position == 1) {
			holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_ffc107));
		} else if (position == 2) {
			holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_63c473));
		} else {
			holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_333333));
		}

		holder.mRankingText.setText(String.valueOf(position + 1));
		
		// Reload the avatar only when the url differs from the one already shown
		if (holder.mAnchorIcon.getTag()==null || TextUtils.isEmpty(model.faceUrl) || !model.faceUrl.equals(holder.mAnchorIcon.getTag())) {
			holder.mAnchorIcon.setTag(model.faceUrl);
			ImageLoader.getInstance().displayImage(model.faceUrl, holder.mAnchorIcon, LiveBaseApplication.getInstance().getImageOptions());
		}
		
		// The coin count is formatted by ShowNumberUtils and followed by the unit suffix in the
		// format string.
		holder.mGoldNumText.setText(String.format("%1s星币", ShowNumberUtils.formatNumber(model.coins)));
		holder.mAnchorNickName.setText(model.nickName);
	}

	static class ViewHolder {
		@Bind(R.id.rootLocal)
		View mRootLocal;

		@Bind(R.id.rankingText)
		TextView mRankingText;

		@Bind(R.id.anchorIcon)
		NetworkImageView mAnchorIcon;

		@Bind(R.id.anchorNickName)
		TextView mAnchorNickName;

		@Bind(R.id.goldNumText)
		TextView mGoldNumText;

		/**
		 * The annotated fields are filled by the matching ViewBinder as soon as the holder is
		 * constructed.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
