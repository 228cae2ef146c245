/*
 * Keeps an arrow popup aligned with its anchor while content scrolls: show() subscribes to the
 * anchor's view-tree scroll events, each scroll event repositions the popup through the inherited
 * refreshPosition(), and dismiss() unsubscribes.
 */
package com.youku.laifeng.common.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * PopupWindow提供箭头的简单实现,支持滑动屏幕时，pop随着anchor联动改变位置
 */
public class ArrowTiedScrollPopupWindow extends ArrowTiedPopupWindow implements ViewTreeObserver.OnScrollChangedListener {

	private View anchor;

	public ArrowTiedScrollPopupWindow(Context ctx) {
		super(ctx);
	}

	/**
	 * Detaches from the previously stored anchor before attaching to the current one, so repeated
	 * show() calls do not stack listeners or leave one on an old view tree.
	 */
	protected void registerScrollListener() {
		if (anchor != null) {
			anchor.getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		anchor = getAnchor();
		anchor.getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	public void onScrollChanged() {
		refreshPosition();
	}

	@Override
	public void dismiss() {
		if (anchor != null) {
			anchor.getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		super.dismiss();
	}

	@Override
	public void show() {
		registerScrollListener();
		super.show();
	}
}
