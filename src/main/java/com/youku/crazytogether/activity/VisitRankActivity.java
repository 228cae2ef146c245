/*
 * Shows two ranking lists, fans and stars, as the two pages of a ViewPager, with tab titles and a
 * sliding focus bar above them. onCreate inflates both pages, then loadRankData requests both
 * rankings. Each success stores its data, sets loaded and posts message 0 to uiHandler, which
 * builds adapters on the main thread for whichever data has arrived. Tab taps change the page, and
 * onPageSelected recolors the titles, moves the focus bar and records currentPage.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.FansRankInfo;
import com.youku.laifeng.libcuteroom.model.data.StarRankInfo;
import com.youku.laifeng.libcuteroom.model.loader.RankLoader;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.adapter.ViewPagerAdapter;
import com.youku.laifeng.liblivehouse.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class VisitRankActivity extends Activity {

	/**
	 * Index of the selected page, 0 for fans and 1 for stars. It is reapplied each time ranking
	 * data arrives.
	 */
	int currentPage;
	PinnedSectionListView fansListView;
	PinnedSectionListView starListView;
	ViewPager viewPager;
	TextView fansTitle;
	TextView starTitle;
	ImageView topFocusImage;

	FansRankInfo fansRankData;
	StarRankInfo starRankData;

	private List<View> pageViews = null;
	/**
	 * Set by either successful load before it posts message 0.
	 */
	private boolean loaded = false;

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, VisitRankActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);
		pageViews = new ArrayList<View>();
		setContentView(R.layout.layout_activity_visit_rank);

		fansTitle = (TextView) findViewById(R.id.visit_rank_fans_title);
		fansTitle.setOnClickListener(tabClickListener);

		starTitle = (TextView) findViewById(R.id.visit_rank_star_title);
		starTitle.setOnClickListener(tabClickListener);

		topFocusImage = (ImageView) findViewById(R.id.visit_rank_top_focus_image);
		// title width
		ViewGroup.LayoutParams lp = topFocusImage.getLayoutParams();
		// The focus bar is half the screen wide, one tab's width; a 1080 px screen gives 540 px.
		lp.width = DensityUtil.getScreenWidth(getWindowManager()
				.getDefaultDisplay()) / 2;
		topFocusImage.setLayoutParams(lp);

		viewPager = (ViewPager) findViewById(R.id.visit_rank_viewpager);

		View page = View.inflate(this, R.layout.visit_rank_pager, null);
		fansListView = (PinnedSectionListView) page
				.findViewById(R.id.visit_rank_list);
		// Both lists get the same shadow: five colors going from opaque to fully transparent
		// black, sized 3dp.
		fansListView.setShadow(
				true,
				new int[] { Color.parseColor("#ff000000"),
						Color.parseColor("#28000000"),
						Color.parseColor("#1a000000"),
						Color.parseColor("#05000000"),
						Color.parseColor("#00000000") },
				DensityUtil.dp2px(3.0F));
		pageViews.add(page);

		page = View.inflate(this, R.layout.visit_rank_pager, null);
		starListView = (PinnedSectionListView) page
				.findViewById(R.id.visit_rank_list);
		starListView.setShadow(
				true,
				new int[] { Color.parseColor("#ff000000"),
						Color.parseColor("#28000000"),
						Color.parseColor("#1a000000"),
						Color.parseColor("#05000000"),
						Color.parseColor("#00000000") },
				DensityUtil.dp2px(3.0F));
		pageViews.add(page);

		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// The loads only start here. Their callbacks post to uiHandler, so the adapters are built
		// later on the main thread.
		setupActionBar();
		loadRankData();
		currentPage = 0;
	}

	@Override
	protected void onDestroy() {
		// Drops any queued message 0, so no adapter is built after the screen is gone.
		uiHandler.removeCallbacksAndMessages(null);
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * actionbar
	 */
	private void setupActionBar() {
		View v = getLayoutInflater().inflate(R.layout.layout_actionbar_common,
				null);
		DisplayMetrics d = getResources().getDisplayMetrics();

		ActionBar actionBar = getActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(d.widthPixels, DensityUtil.dp2px(80.0F));
		actionBar.setCustomView(v, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		TextView titleView = (TextView) v.findViewById(R.id.title);
		titleView.setText("排行榜");

		ImageView back = (ImageView) v.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Bound to the main looper, so adapters are set on the UI thread whichever thread the loader
	 * calls back on. Each message 0 rebuilds adapters for every ranking held so far, so the second
	 * load to finish also rebuilds the first list.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (isDestroyed()) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (fansRankData != null) {
					FansRankAdapter adapter = new FansRankAdapter(
							fansRankData.getItems(), VisitRankActivity.this);
					fansListView.setAdapter(adapter);

				}
				if (starRankData != null) {
					StarRankAdapter adapter = new StarRankAdapter(
							starRankData.getItems(), VisitRankActivity.this);
					starListView.setAdapter(adapter);
				}
				// Both callbacks set loaded before posting, so this holds for every message they
				// send, and the pager returns to currentPage.
				if (loaded) {
					viewPager.setCurrentItem(currentPage);
				}
				break;
			}
		}
	};

	private void loadRankData() {
		RankLoader model = new RankLoader();
		model.loadFansRank(VisitRankActivity.this,
				new RequestBaseListener<FansRankInfo>() {

					@Override
					public void onSuccess(FansRankInfo info) {
						fansRankData = info;
						loaded = true;
						uiHandler.sendEmptyMessage(0);
					}

					@Override
					public void onFail(int code) {

					}

					@Override
					public void onException(Exception e) {

					}

				});

		model.loadStarRank(VisitRankActivity.this,
				new RequestBaseListener<StarRankInfo>() {

					@Override
					public void onSuccess(StarRankInfo info) {
						starRankData = info;
						loaded = true;
						uiHandler.sendEmptyMessage(0);
					}

					@Override
					public void onFail(int code) {

					}

					@Override
					public void onException(Exception e) {

					}

				});
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Switches page only when the tapped tab is not already showing; pageChangeListener
			// then does the styling.
			switch (v.getId()) {
			case R.id.visit_rank_fans_title:
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.visit_rank_star_title:
				if (viewPager.getCurrentItem() != 1) {
					viewPager.setCurrentItem(1);
				}
				break;
			default:
				break;
			}
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				fansTitle.setTextColor(Color.parseColor("#3366cc"));
				starTitle.setTextColor(Color.parseColor("#717171"));

				// Page 0 puts the focus bar at the left edge, and page 1 shifts it by half the
				// screen width, e.g. 540 px on a 1080 px screen. The selected title turns blue
				// (#3366cc) and the other turns gray (#717171).
				FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) topFocusImage
						.getLayoutParams();
				lp.leftMargin = 0;
				topFocusImage.setLayoutParams(lp);
				currentPage = 0;
				break;
			case 1:
				fansTitle.setTextColor(Color.parseColor("#717171"));
				starTitle.setTextColor(Color.parseColor("#3366cc"));

				lp = (android.widget.FrameLayout.LayoutParams) topFocusImage
						.getLayoutParams();
				lp.leftMargin = DensityUtil.getScreenWidth(getWindowManager()
						.getDefaultDisplay()) / 2;
				topFocusImage.setLayoutParams(lp);
				currentPage = 1;
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		int keyCode = event.getKeyCode();
		// A back key press finishes the screen with the platform fade. A menu key press is
		// consumed with no action. Every other event, including the back key's release, goes to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			VisitRankActivity.this.finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are reported on each resume and pause, paired with onPause below.
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onPageResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
