/*
 * Shows one row per blacklist entry, with an avatar, a nickname and a button. getView either
 * reuses a recycled row by reading the ViewHolder stored in its tag, or inflates a new row and
 * binds a holder to it once. It then fills the holder from the entry at that position and attaches
 * new click listeners built from this adapter, the position and the entry.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.user.model.BlackList;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class BlacklistListAdapter extends ListAdapter<BlackList> {
	Handler handler;

	public BlacklistListAdapter(Context context, Handler handler) {
		super(context);
		// Assigns the protected context again, with the same value the superclass constructor
		// already stored.
		this.context = context;

		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
			        R.layout.lf_adapter_item_blacklist, parent, false);
			holder = new ViewHolder(convertView);
			// The tag is the only link from a recycled row back to its holder. The else branch
			// depends on it being set here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BlackList item = getEntry(position);
		// getEntry returns null for a position outside the list. In that case the recycled row
		// keeps the name, image and listeners it showed before.
		if (item != null) {
			holder.mAvatarImageView.setImageUrl(item.getFaceUrl());
			holder.mTextUserName.setText(item.getNickName());
			// A new listener is made on every bind because a recycled button may now stand for a
			// different position and entry.
			holder.mButtonAttention
			        .setOnClickListener(new BlacklistButtonClickListener(this, position, item));
			holder.mLayoutUserData.setOnClickListener(new BlacklistUserDataClickListener(this, item));
		}
		return convertView;
	}

	static class ViewHolder {
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		@Bind(R.id.user_data)
		RelativeLayout mLayoutUserData;
		@Bind(R.id.user_avatar)
		NetworkImageView mAvatarImageView;
		@Bind(R.id.user_name)
		TextView mTextUserName;
		@Bind(R.id.btnAttention)
		Button mButtonAttention;
	}
}
