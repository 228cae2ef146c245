/*
 * Supplies the anchor-side pop window with its two state views: a new LMContentViewAnchor for the
 * content state and a view inflated from the anchor empty layout for the empty state.
 */
package com.youku.crazytogether.app.modules.lian_mai.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lian_mai.view.LMContentViewAnchor;

public class LMPopWindowAnchor extends LMBasePopWindow {
	public LMPopWindowAnchor(Context context) {
		super(context);
	}

	@Override
	protected View getContentStateView() {
		return new LMContentViewAnchor(mContext);
	}

	@Override
	protected View getEmptyStateView() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// Inflated with a null parent, so the view comes back unattached and the layout_*
		// attributes on its root element are not applied.
		View mAppLyLmInvitesEmpty = layoutInflater.inflate(
				R.layout.lf_lm_anchor_empty_layout, null);
		return mAppLyLmInvitesEmpty;
	}
}
