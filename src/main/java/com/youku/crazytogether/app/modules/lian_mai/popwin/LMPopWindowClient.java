/*
 * Supplies the client-side pop window with its state views: a new LMContentViewClient for content,
 * and an inflated empty layout whose button gets emptyOnClickListener. Each call to
 * getEmptyStateView inflates a fresh layout and repoints mButtonEmpty at that layout's button.
 */
package com.youku.crazytogether.app.modules.lian_mai.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lian_mai.view.LMContentViewClient;

public class LMPopWindowClient extends LMBasePopWindow {
	/**
	 * Holds the button from the most recently inflated empty layout; it stays null until
	 * getEmptyStateView has run.
	 */
	private Button mButtonEmpty;
	private View.OnClickListener emptyOnClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};

	public LMPopWindowClient(Context context) {
		super(context);
	}

	@Override
	protected View getContentStateView() {
		return new LMContentViewClient(mContext);
	}

	@Override
	protected View getEmptyStateView() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View mAppLyLmInvitesEmpty = layoutInflater.inflate(
				R.layout.lf_lm_client_empty_layout, null);
		// findViewById returns null if the client empty layout has no view with this id, and the
		// setOnClickListener call below would then throw.
		mButtonEmpty=(Button) mAppLyLmInvitesEmpty.findViewById(R.id.id_empty_btn_id);
		mButtonEmpty.setOnClickListener(emptyOnClickListener);
		return mAppLyLmInvitesEmpty;
	}
}
