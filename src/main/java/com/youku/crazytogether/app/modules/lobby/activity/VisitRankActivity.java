/*
 * Shows two rankings, fans and stars, as two pages of a ViewPager under two tab titles and a
 * sliding focus bar. onCreate builds both pages from the same layout and starts both loads through
 * VisitRankProxy. Each load callback stores its result in a field and messages a main-looper
 * handler, which puts an adapter on the matching list. The destroyed flag, together with clearing
 * the handler queue, keeps late results from touching views after onDestroy. Tab clicks turn
 * pages, and page changes move the focus bar and mark the selected title.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.modules.lobby.adapter.VisitRankAdapter;
import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankFansInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankStarInfo;
import com.youku.crazytogether.app.widgets.PinnedSectionListView;
import com.youku.laifeng.libcuteroom.model.listener.OnGetVisitRankFansListener;
import com.youku.laifeng.libcuteroom.model.listener.OnGetVisitRankStarListener;
import com.youku.laifeng.libcuteroom.model.loader.VisitRankProxy;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.adapter.ViewPagerAdapter;
import com.youku.laifeng.libcuteroom.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitRankActivity extends Activity {
	/**
	 * Runs on the main looper, so list adapters are set on the UI thread whichever thread the load
	 * callbacks use.
	 */
	Handler handler = new RankHandler(this, Looper.getMainLooper());

	ViewPager viewPager;
	PinnedSectionListView fansListView;
	PinnedSectionListView starListView;

	TextView fansTitle;
	TextView starTitle;

	ImageView topFocusImage;
	/**
	 * Page views in order: fans at index 0, stars at index 1. The tab and page listeners rely on
	 * that order.
	 */
	private List<View> pages = null;

	private boolean pageSelected = false;

	/**
	 * Set in onDestroy and checked first in RankHandler.
	 */
	private boolean destroyed = false;

	private View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new RankPageChangeListener(this);

	/**
	 * Index of the page shown; the page listener updates it.
	 */
	int currentPage;

	/**
	 * Written by the load callbacks and read by the handler; each stays null until its load
	 * completes.
	 */
	VisitRankFansInfo fansData;
	VisitRankStarInfo	starData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pages = new ArrayList<View>();

		setContentView(R.layout.layout_activity_visit_rank);

		fansTitle = (TextView) findViewById(R.id.visit_rank_fans_title);
		fansTitle.setOnClickListener(tabClickListener);
		starTitle = (TextView) findViewById(R.id.visit_rank_star_title);
		starTitle.setOnClickListener(tabClickListener);

		topFocusImage =	(ImageView) findViewById(R.id.visit_rank_top_focus_image);
		ViewGroup.LayoutParams params =	topFocusImage.getLayoutParams();
		// The focus bar is half the screen wide, one tab's width; a 1080px screen gives 540px.
		params.width = DeviceUtils.getScreenWidth(getWindowManager().getDefaultDisplay())	/ 2;
		topFocusImage.setLayoutParams(params);

		viewPager = (ViewPager) findViewById(R.id.visit_rank_viewpager);
		View fansPage = View.inflate(this, R.layout.visit_rank_pager, null);
		fansListView = (PinnedSectionListView) fansPage.findViewById(R.id.visit_rank_list);
		// Both lists get the same five-colour shadow setting with a 3dp size.
		fansListView.setShadow(true, new int[] { Color.parseColor("#ff000000"),Color.parseColor("#28000000"),Color.parseColor("#1a000000"),Color.parseColor("#05000000"),
						Color.parseColor("#00000000") },DeviceUtils.dpToPx(3.0F));
		pages.add(fansPage);
		View starPage =	View.inflate(this, R.layout.visit_rank_pager, null);
		starListView = (PinnedSectionListView) starPage.findViewById(R.id.visit_rank_list);
		starListView.setShadow(true, new int[] { Color.parseColor("#ff000000"),Color.parseColor("#28000000"),Color.parseColor("#1a000000"),Color.parseColor("#05000000"),
						Color.parseColor("#00000000")}, DeviceUtils.dpToPx(3.0F));
		pages.add(starPage);
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);


		initActionBar();

		// Both requests start together, and each page is filled by its own message whichever
		// finishes first.
		loadRankData();

		currentPage = 0;
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the queue is cleared, so a message a late callback sends after
		// the clear is still ignored.
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initActionBar() {
		View view = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
		getActionBar().setCustomView(view, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DeviceUtils.dpToPx(80.0F)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("排行榜");
		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(new RankBackClickListener(this));
	}

	private void loadRankData() {
		VisitRankProxy rankIndex = new VisitRankProxy();
		rankIndex.LoadVisitRankFans(this, new RankFansCallback(this));
		rankIndex.LoadVisitRankStar(this, new RankStarCallback(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean temp = true;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// menu key press is consumed
		} else
			temp = super.dispatchKeyEvent(event);

		return temp;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CrazyTogetherApp.getInstance().setForeground(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * What codes that tell RankHandler which ranking has arrived.
	 */
	private static final int MSG_FANS = 1, MSG_STAR = 2;

	/** Shows each ranking in its page as it arrives. */
	private static final class RankHandler extends Handler {
		private final VisitRankActivity activity;

		RankHandler(VisitRankActivity activity, Looper looper) {
			super(looper);
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// After onDestroy, no adapter is set on the lists.
			if (activity.destroyed) {
				return;
			}
			// A message is ignored when its data is still null.
			if (msg.what == MSG_FANS && activity.fansData != null) {
				activity.fansListView.setAdapter(new VisitRankAdapter<>(activity, activity.fansData.getAllList()));
			} else if (msg.what == MSG_STAR && activity.starData != null) {
				activity.starListView.setAdapter(new VisitRankAdapter<>(activity, activity.starData.getAllList()));
			}
		}
	}

	/** Keeps the fans ranking and hands it to the main thread. */
	private static final class RankFansCallback implements OnGetVisitRankFansListener {
		private final VisitRankActivity activity;

		RankFansCallback(VisitRankActivity activity) {
			this.activity = activity;
		}

		@Override
		public void OnGetRankFansCompletion(VisitRankFansInfo visitRankFansInfo) {
			activity.fansData = visitRankFansInfo;
			activity.handler.sendEmptyMessage(MSG_FANS);
		}

		/**
		 * On failure nothing is shown, and the fans page stays without an adapter.
		 */
		@Override
		public void onError(String msg) {
		}
	}

	/** Keeps the stars ranking and hands it to the main thread. */
	private static final class RankStarCallback implements OnGetVisitRankStarListener {
		private final VisitRankActivity activity;

		RankStarCallback(VisitRankActivity activity) {
			this.activity = activity;
		}

		@Override
		public void OnGetRankStarCompletion(VisitRankStarInfo visitRankStarInfo) {
			activity.starData = visitRankStarInfo;
			activity.handler.sendEmptyMessage(MSG_STAR);
		}

		/**
		 * On failure nothing is shown, and the stars page stays without an adapter.
		 */
		@Override
		public void onError(String msg) {
		}
	}

	/** A tab title turns its page. */
	private static final class TabClickListener implements View.OnClickListener {
		private final VisitRankActivity activity;

		TabClickListener(VisitRankActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The star title opens page 1; any other view reaching this listener opens page 0.
			activity.viewPager.setCurrentItem(v == activity.starTitle ? 1 : 0);
		}
	}

	/** Moves the focus bar under the shown page's title and marks that title. */
	private static final class RankPageChangeListener implements ViewPager.OnPageChangeListener {
		private final VisitRankActivity activity;

		RankPageChangeListener(VisitRankActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Slides the bar one bar-width per page. At position 0 with offset 0.5 and a 540px
			// bar, it sits 270px to the right.
			activity.topFocusImage.setTranslationX((position + positionOffset) * activity.topFocusImage.getWidth());
		}

		@Override
		public void onPageSelected(int position) {
			// Exactly one of the two titles is marked selected.
			activity.currentPage = position;
			activity.fansTitle.setSelected(position == 0);
			activity.starTitle.setSelected(position == 1);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** The title bar's back arrow closes the screen. */
	private static final class RankBackClickListener implements View.OnClickListener {
		private final VisitRankActivity activity;

		RankBackClickListener(VisitRankActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
