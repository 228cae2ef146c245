/*
 * Contract for a banner page indicator: it takes a colour, page-count changes, and pager scroll
 * and selection events.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget.banner;

/**
 * 广告指示器
 * 
 */
public interface AdIndicator {
	void setColor(int color);
	void notifyPageCountChanged(int previousCounts, int currentPageCounts);

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	void onPageScrollStateChanged(int state);

}
