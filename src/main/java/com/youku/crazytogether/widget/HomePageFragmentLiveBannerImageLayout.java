/*
 * Frame holding an auto-scrolling, cycling banner pager with a row of indicator dots, all under
 * one inflated layout. setData builds a fresh adapter from the list and from the source value set
 * by setFrom, so setFrom must come before setData to take effect. The page listener is created
 * once with this layout, and the page counters are reset on each setData.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;
import com.youku.crazytogether.app.modules.lobby.widgets.AutoScrollViewPager;

import java.util.List;

public class HomePageFragmentLiveBannerImageLayout extends FrameLayout {

    private Context context;
    private com.youku.crazytogether.adapter.LiveBannerAdapter adapter;
    private View rootView;
    LinearLayout dotsLayout;
    AutoScrollViewPager bannerPager;
    int currentPage;
    int previousPage;
	private int fromSource;
	ViewPager.OnPageChangeListener pageChangeListener= new BannerPageChangeListener(this);

	public HomePageFragmentLiveBannerImageLayout(Context context) {
		this(context, null);
	}

	public HomePageFragmentLiveBannerImageLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public void setFrom(int from) {
		fromSource = from;
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_broadcast_recommend_cover_item, this, true);
		bannerPager = (AutoScrollViewPager) rootView
				.findViewById(R.id.autoViewPager_id);
		dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots_layout_id);
	}

	/**
	 * Auto-scroll is stopped before the adapter is swapped, so the pager does not keep advancing
	 * through the old pages. It is restarted at the end only when there are two or more items.
	 */
	public void setData(List<HomeInfo> data) {
        adapter= null;
        currentPage= 0;
        previousPage= 0;
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
		adapter = new com.youku.crazytogether.adapter.LiveBannerAdapter(context, data, fromSource);
		bannerPager.setAdapter(adapter);
		bannerPager.setInterval(3500);
		bannerPager.setScrollDurationFactor(1d);
		bannerPager.setCycle(true);
		bannerPager.setStopScrollWhenTouch(true);
		bannerPager.setOnPageChangeListener(pageChangeListener);
		// A null, empty or single-item list hides the dots and leaves auto-scroll stopped.
		if (data == null || data.size() <= 1) {
			dotsLayout.setVisibility(View.GONE);
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
			dotsLayout.removeAllViews();
			int totalNums = data.size();
			int dotsWidth = DensityUtil.dpToPx(8);
			int dotsHeight = DensityUtil.dpToPx(8);
			int dotsMargin = DensityUtil.dpToPx(4);
			// Adds one 8dp dot per item, each with a 4dp left margin, so 5 items make a 60dp row.
			// The first dot starts selected to match page 0, and each dot's tag holds its index.
			for (int i = 0; i < totalNums; i++) {
				View v = new View(context);
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						dotsWidth, dotsHeight);
				lp.leftMargin = dotsMargin;
				v.setLayoutParams(lp);
				if (i == 0) {
					v.setBackgroundResource(R.drawable.lf_indicator_dot_selected);
				} else {
					v.setBackgroundResource(R.drawable.lf_indicator_dot_normal);
				}
				v.setTag(i);
				dotsLayout.addView(v);
			}
			bannerPager.startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}




}
