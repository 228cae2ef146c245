/*
 * A ListView that reports when scrolling settles near the end of the list, while passing every
 * scroll callback on to one outside listener.
 */
package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ExpandListView extends ListView implements AbsListView.OnScrollListener {
	private OnScrollListener externalScrollListener;
	private LastItemVisibleListener lastItemListener;
	private boolean atLastItem;
	public interface LastItemVisibleListener {
		void onLastItemVisible();
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The list listens to itself, so callers must use setExternalListener; setOnScrollListener
		// would replace this and end the end-of-list check.
		setOnScrollListener(this);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandListView(Context context) {
		this(context, null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling settles, not on each scroll frame.
		if (scrollState == SCROLL_STATE_IDLE && lastItemListener != null && atLastItem) {
			lastItemListener.onLastItemVisible();
		}
		if(externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(lastItemListener != null) {
			// Counts one item short of the end: with 20 items, first 15 and 4 visible, 19 >= 19 is
			// true though item 19 is not yet shown.
			atLastItem = totalItemCount > 0 && ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1);
		}
		if(externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	public void setOnLastItemVisibleListener(LastItemVisibleListener listener) {
		this.lastItemListener = listener;
	}
	
	public void setExternalListener(OnScrollListener l) {
		this.externalScrollListener = l;
	}
}
