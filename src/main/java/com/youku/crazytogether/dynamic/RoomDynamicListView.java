/*
 * Extends ListView so that over-scroll and touch events go to two handler objects, and shrinks the
 * header back toward a minimum height as the list scrolls. The setters store the header and footer
 * views along with their minimum, current and maximum heights. These fields are package-private,
 * so the handlers, which are built with this list, can reach them. Call setHeaderView before
 * setHeaderViewHeight and before any scrolling, and call setFooterView before setFooterViewHeight.
 */
package com.youku.crazytogether.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.youku.laifeng.libcuteroom.utils.DensityUtil;

public class RoomDynamicListView extends ListView {
	/**
	 * These pull distances are in pixels; they are added to the configured heights to give
	 * headerMaxHeight and footerMaxHeight.
	 */
	private static final int headerTriggerDistance = DensityUtil.dpToPx(100);
	private static final int footerTriggerDistance = DensityUtil.dpToPx(60);

	View headerView;
	View footerView;
	PullToCloseListener pullToCloseListener = null;
	/**
	 * A value of -1 means not yet set; the height setters below fill these in.
	 */
	int minHeaderHeight = -1;
	private int headerConfiguredHeight = -1;
	int headerMaxHeight = -1;
	int footerHeight = -1;
	private int footerConfiguredHeight = -1;
	int footerMaxHeight = -1;
	private OverScrollHandler overScrollHandler = new DynamicOverScrollHandler(this);
	private TouchHandler touchHandler = new DynamicTouchHandler(this);

	public RoomDynamicListView(Context context) {
		super(context);
	}

	public RoomDynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomDynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPullToCloseListener(PullToCloseListener pullToCloseListener) {
		this.pullToCloseListener = pullToCloseListener;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	/**
	 * The minimum is fixed on the first call only. It is the header's current height, or the
	 * configured height if the header has not been laid out yet and so has height 0. For example,
	 * a configured height of 300 gives a maximum of 300 plus 100dp in pixels.
	 */
	public void setHeaderViewHeight(int headerViewHeight) {
		headerConfiguredHeight = headerViewHeight;
		headerMaxHeight = headerConfiguredHeight + headerTriggerDistance;
		if (minHeaderHeight == -1) {
			minHeaderHeight = headerView.getHeight();
			if (minHeaderHeight <= 0) {
				minHeaderHeight = headerConfiguredHeight;
			}
		}
	}

	/**
	 * The footer height is recomputed on every call from its layout params. A non-positive value,
	 * such as the negative MATCH_PARENT or WRAP_CONTENT constants, falls back to the configured
	 * height.
	 */
	public void setFooterViewHeight(int footerViewHeight) {
		footerConfiguredHeight = footerViewHeight;
		footerMaxHeight = footerConfiguredHeight + footerTriggerDistance;
		footerHeight = footerView.getLayoutParams().height;
		if (footerHeight <= 0) {
			footerHeight = footerConfiguredHeight;
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean intercept = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
		// When the handler consumes the over-scroll, the superclass logic is skipped entirely.
		if (intercept) {
			return true;
		} else {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View firstChild = getChildAt(0);
		// The header shrinks by how far the first row has gone above the top padding, and it never
		// shrinks below minHeaderHeight. For example, with padding 0, a row top of -40 and a
		// header height of 500 (minimum 300), the new height is 460.
		if (firstChild != null && firstChild.getTop() < getPaddingTop() && headerView.getHeight() > minHeaderHeight) {
			headerView.getLayoutParams().height = Math.max(headerView.getHeight()
					- (getPaddingTop() - firstChild.getTop()), minHeaderHeight);
			// Moves the first child to top 0 at once, without waiting for the layout pass that
			// requestLayout schedules.
			firstChild.layout(firstChild.getLeft(), 0, firstChild.getRight(), firstChild.getHeight());
			headerView.requestLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The handler sees every event, but its result is ignored, so the list's own touch
		// handling always runs.
		touchHandler.onTouch(ev);
		return super.onTouchEvent(ev);
	}

}
