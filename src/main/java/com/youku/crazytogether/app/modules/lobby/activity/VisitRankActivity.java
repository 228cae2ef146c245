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
import com.youku.crazytogether.app.base.adapter.ViewPagerAdapter;
import com.youku.crazytogether.app.widgets.PinnedSectionListView;
import com.youku.laifeng.libcuteroom.model.loader.RankIndexLoader;
import com.youku.laifeng.libcuteroom.utils.AppStateUtils;
import com.youku.laifeng.libcuteroom.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page ranking screen: fans on page 0 and stars on page 1.
 */
public class VisitRankActivity extends Activity {
	/**
	 * Bound to the main looper, so posted messages run on the UI thread.
	 */
	Handler handler = new RankHandler(this, Looper.getMainLooper());

	ViewPager viewPager;
	PinnedSectionListView fansListView;
	PinnedSectionListView starListView;

	TextView fansTitle;
	TextView starTitle;

	ImageView topFocusImage;
	private List<View> pages = null;

	private boolean pageSelected = false;

	private View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new RankPageChangeListener(this);

	int currentPage;

	com.youku.laifeng.libcuteroom.model.data.RankFansData fansData;
	com.youku.laifeng.libcuteroom.model.data.RankStarData	starData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pages must exist before views are added to it and before it is handed to
		// ViewPagerAdapter.
		pages = new ArrayList<View>();

		setContentView(R.layout.layout_activity_visit_rank);

		fansTitle = (TextView) findViewById(R.id.visit_rank_fans_title);
		fansTitle.setOnClickListener(tabClickListener);
		starTitle = (TextView) findViewById(R.id.visit_rank_star_title);
		starTitle.setOnClickListener(tabClickListener);

		topFocusImage =	(ImageView) findViewById(R.id.visit_rank_top_focus_image);
		ViewGroup.LayoutParams params =	topFocusImage.getLayoutParams();
		// The focus indicator is half the screen wide, one half per tab. Example: a 1080px screen
		// gives 540px.
		params.width = DeviceUtils.getScreenWidth(getWindowManager().getDefaultDisplay())	/ 2;
		topFocusImage.setLayoutParams(params);

		viewPager = (ViewPager) findViewById(R.id.visit_rank_viewpager);
		View fansPage = View.inflate(this, R.layout.visit_rank_pager, null);
		fansListView = (PinnedSectionListView) fansPage.findViewById(R.id.visit_rank_list);
		// The shadow fades from opaque to fully transparent black over 3dp.
		fansListView.setShadow(true, new int[] { Color.parseColor("#ff000000"),Color.parseColor("#28000000"),Color.parseColor("#1a000000"),Color.parseColor("#05000000"),
						Color.parseColor("#00000000") },DeviceUtils.dpToPx(3.0F));
		// Insertion order sets page indices: fans first, then stars.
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

		// The same loader is called twice, once with the fans callback and once with the stars
		// callback.
		loadRankData();

		currentPage = 0;
	}

	@Override
	protected void onDestroy() {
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
		RankIndexLoader rankIndex = new RankIndexLoader();
		rankIndex.load(this, new RankFansCallback(this));
		rankIndex.load(this, new RankStarCallback(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean temp = true;

		// Back is handled on ACTION_DOWN, so onBackPressed is never reached. The matching
		// ACTION_UP falls through to super while the activity is finishing.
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
		AppStateUtils.onActivityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
