/*
 * Vertical pull-to-refresh container whose refreshable view is a new, empty LinearLayout. A pull
 * from the end edge is always allowed. A pull from the start edge is allowed only once the view
 * passed to setSlidablyView reports a scroll position of zero. With no view set, both edges are
 * ready.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.laifeng.ugc.widget.StickyNavLayout;

public class RefreshView extends PullToRefreshBase {
	/**
	 * Optional view whose scroll position gates pulls from the start; null means no gate.
	 */
	private View slidableView;

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createLinearLayout(context, attrs);
	}

	public RefreshView(Context context) {
		super(context);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshView(Context context, Mode mode) {
		super(context, mode);
	}

	public RefreshView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	protected LinearLayout createLinearLayout(Context context, AttributeSet attrs) {
		return new LinearLayout(context);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Pulling from the end edge is never blocked by any scroll position.
		return true;
	}

	@Override
	protected boolean isReadyForPullStart() {
		boolean ready = true;

		// 可滑动视图滚动到顶部时才返回 true
		if (slidableView != null) {
			if (slidableView instanceof StickyNavLayout) {
				// StickyNavLayout reports its own scroll offset, which is used here instead of
				// getScrollY.
				ready = ((StickyNavLayout) slidableView).getScrollOffset() == 0;
			} else {
				ready = slidableView.getScrollY() == 0;
			}
		}
		return ready;
	}

	public void setSlidablyView(View view) {
		slidableView = view;
	}
}
