/*
 * A banner carousel of promotion ads with a row of indicator dots. The layout is inflated into
 * this frame once. setData resets the page indices, stops any running auto-scroll, installs a
 * fresh adapter with cycling settings, and rebuilds the dots. It restarts auto-scroll only when
 * there is more than one ad. Page changes go to a PromotionPageChangeListener constructed with
 * this layout, whose pager, dot row and index fields are package-visible.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.adapter.PromotionAdsViewPagerAdapter;
import com.youku.crazytogether.app.modules.lobby.widgets.AutoScrollViewPager;
import com.youku.crazytogether.app.modules.lobby.model.PromotionAds;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import java.util.List;

/** 
 * @ClassName DiscoveryPromotionActivitiesLayout
 *@Description 活动广告
 */
public class DiscoveryPromotionActivitiesLayout extends FrameLayout {
	private Context context;
	private View rootView;
	AutoScrollViewPager viewPager;
	private PromotionAdsViewPagerAdapter adapter;

	LinearLayout dotsLayout;
	/**
	 * Both indices are reset to 0 by every setData call.
	 */
	int currentIndex;
	int pendingIndex;

	public DiscoveryPromotionActivitiesLayout(Context context) {
		this(context, null);
	}

	public DiscoveryPromotionActivitiesLayout(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiscoveryPromotionActivitiesLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// With attachToRoot true, inflate returns this layout itself, so rootView lookups search
		// the inflated children.
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.layout_broadcast_recommend_cover_item, this,
				true);
		viewPager = (AutoScrollViewPager) rootView
				.findViewById(R.id.autoViewPager_id);
		dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots_layout_id);
	}

	public void setData(List<PromotionAds> data) {
		adapter = null;
		currentIndex = 0;
		pendingIndex = 0;
		if (viewPager != null) {
			// Stops the timer left running by an earlier call before the adapter is swapped.
			// Auto-scroll restarts below only when there are at least two ads.
			viewPager.stopAutoScroll();
		}
		adapter = new PromotionAdsViewPagerAdapter(context, data);
		viewPager.setAdapter(adapter);
		// Pages advance every 3500 ms, wrapping around because cycling is on and pausing while
		// touched.
		viewPager.setInterval(3500);

		viewPager.setScrollDurationFactor(1);
		viewPager.setCycle(true);
		viewPager.setStopScrollWhenTouch(true);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// With no ads or a single ad, the dots are hidden and auto-scroll stays off; a null list
		// is still handed to the adapter.
		if (data == null || data.size() <= 1) {
			dotsLayout.setVisibility(View.GONE);
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
			dotsLayout.removeAllViews();
			// Each dot is 8dp square with a 4dp left margin.
			int dot_width = DensityUtil.dip2px(8f);
			int dot_height = DensityUtil.dip2px(8f);
			int dot_margin = DensityUtil.dip2px(4f);
			for (int i = 0; i < data.size(); i++) {
				View view = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						dot_width, dot_height);
				params.leftMargin = dot_margin;
				view.setLayoutParams(params);
				// The first dot starts selected, matching currentIndex 0.
				if (i == 0) {
					view.setBackgroundResource(R.drawable.lf_indicator_dot_selected);
				} else {
					view.setBackgroundResource(R.drawable.lf_indicator_dot_normal);
				}
				// The tag stores the dot's position.
				view.setTag(i);
				dotsLayout.addView(view);
			}
			viewPager.startAutoScroll();
		}
	}

	/**
	 * A field initializer runs during construction, before the constructor body calls initView.
	 * The listener therefore exists before any setData call.
	 */
	android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new PromotionPageChangeListener(this);

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

}
