/*
 * Draws a two-tab header, with left and right titles over a sliding bar, kept in step with a
 * ViewPager. The constructor inflates the layout and sizes the bar from the screen width;
 * setViewPager then registers a page listener and click handlers on both titles. On each selected
 * page the listener recolors the titles and slides the bar by half the screen width, and detaching
 * from the window unregisters that listener.
 */
package com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.lib.someonepagewidget.R;
import com.youku.laifeng.baselib.utils.UIUtil;

public class LfTabIndicator extends FrameLayout {
	private Context context;
	ViewPager viewPager;
	
	private LayoutInflater inflater;
	private TextView titleLeft;
	private TextView titleRight;
	
	private View indicator;
	private int leftOffset;
	private int rightOffset;
	
	int pageIndex;
	
	/**
	 * Starts at 0, so the left tab counts as selected until the pager reports otherwise.
	 */
	private int selectedPage; 
	
	private TabPageListener pageListener;
	
	
	public LfTabIndicator(Context context) {
		this(context, null);
	}

	public LfTabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LfTabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		inflater = LayoutInflater.from(this.context);

		initViews();
		initIndicatorSize();
	}

	private void initViews() {
		inflater.inflate(R.layout.lf_tab_indicator, this, true);
		titleLeft = (TextView) findViewById(R.id.tv_title_l_id);
		titleRight = (TextView) findViewById(R.id.tv_title_r_id);
		
		indicator = findViewById(R.id.indicator_id);
		
		pageListener = new TabPageListener();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(pageListener);
		
		titleLeft.setOnClickListener(new LeftTabClickListener(this));
		titleRight.setOnClickListener(new RightTabClickListener(this));
	}
	
	private void initIndicatorSize() {
		int screenWidth = UIUtil.getScreenWidth(context);
		
		FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
		// Example: on a 1080 px wide screen the bar is 540 px minus 20 dp wide and 3 dp tall, and
		// rightOffset becomes 540, the left edge of the right half.
		indicatorParams.width = screenWidth / 2 - UIUtil.dip2px(20.0f);
		indicatorParams.height = UIUtil.dip2px(3.0f);
		indicator.setLayoutParams(indicatorParams);
		
		leftOffset = (int) ((screenWidth / 2.0 - indicator.getLayoutParams().width) / 2);
		rightOffset = (int) (screenWidth / 2.0);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if (viewPager != null) {
			// Without this removal the pager would keep calling into this view after it leaves the
			// window.
			viewPager.removeOnPageChangeListener(pageListener);
		}
	}

	private class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Only positions 0 and 1 are handled; the bar animates only when switching from the
			// other tab, and reselecting the same page just reapplies the selected color.
			switch (position) {
			case 0:
				if (selectedPage == 1) {
					animation = new TranslateAnimation(rightOffset, 0, 0, 0);
					titleRight.setTextColor(getResources().getColor(R.color.color_9d9e9f));
				}
				titleLeft.setTextColor(getResources().getColor(R.color.color_434448));
				break;
			case 1:
				if (selectedPage == 0) {
					animation = new TranslateAnimation(0, rightOffset, 0, 0);
					titleLeft.setTextColor(getResources().getColor(R.color.color_9d9e9f));
				}
				titleRight.setTextColor(getResources().getColor(R.color.color_434448));
				break;
			}
			selectedPage = position;
			if (animation == null) {
				return;
			}

			animation.setInterpolator(new LinearInterpolator());
			// fillAfter holds the bar at its end offset after the 150 ms slide, since a
			// TranslateAnimation does not move the view's layout position; clearAnimation first
			// cancels any slide still running.
			animation.setFillAfter(true);
			animation.setDuration(150);
			indicator.clearAnimation();
			indicator.startAnimation(animation);
		}
	}
}
