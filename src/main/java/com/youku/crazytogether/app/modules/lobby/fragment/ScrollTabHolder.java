/*
 * Receives header scroll adjustments and list scroll events tagged with a page position.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.widget.AbsListView;

public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight, int mHeaderHeight);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
