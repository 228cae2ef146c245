/*
 * Shows a set of category tabs. onCreate reads the selected category id and the full category list
 * from the intent, then posts DelayedTabSetup so styling the tab strip and building the pager run
 * after onCreate returns. setupPager creates one CategoryTabFragment per category, each given its
 * id as a string under "categoryId", collects the names as tab titles, and opens the pager on the
 * tab whose id matches the intent's id. With a null or empty list, the pager and tab strip are
 * left without content.
 */
package com.youku.crazytogether.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.fragment.CategoryTabFragment;
import com.youku.laifeng.catogory.model.CatogoryInfo.CatogoryItem;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;

import java.util.ArrayList;

public class HomeTab1DetailActivity extends FragmentActivity {

	private PagerSlidingTabStrip tabStrip;
	private DisplayMetrics displayMetrics;
	private ViewPager viewPager;
	/**
	 * Filled by setupPager and never cleared, so setupPager must run only once or the titles
	 * repeat.
	 */
	private final ArrayList<String> tabTitles = new ArrayList<String>();
	private ArrayList<CatogoryItem> categoryItems;
	/**
	 * Stays 0 when no category id matches. If several match, the last one wins.
	 */
	private int selectedPosition;
	private String categoryId;

	/**
	 * Created with the activity on the UI thread, so posted tasks run there.
	 */
	private Handler delayedPoster = new Handler();

	class DelayedTabSetup implements Runnable {

		@Override
		public void run() {
			// The tab strip is styled first, then the pager is built and attached to it.
			setupTabStrip();
			setupPager();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);
		setContentView(R.layout.activity_hometab1detail_layout);

		categoryId = this.getIntent().getStringExtra(
				"intent.data.home.category_id");
		categoryItems = this
				.getIntent()
				.getParcelableArrayListExtra(
						"intent.data.home.category_list");

		initViews();

		// Even with a delay of 0, the task runs only after the current message, that is after
		// onCreate has returned.
		delayedPoster.postDelayed(new DelayedTabSetup(), 0L);
	}

	private void initViews() {
		displayMetrics = getResources().getDisplayMetrics();
		tabStrip = (PagerSlidingTabStrip) this
				.findViewById(R.id.category_strip);
		viewPager = (ViewPager) findViewById(R.id.view_pager_id);
	}

	final void setupPager() {
		if (categoryItems != null && categoryItems.size() > 0) {
			ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

			for (int i = 0; i < categoryItems.size(); i++) {
				Bundle bundle = new Bundle();
				bundle.putString("categoryId", categoryItems.get(i).getId()
						+ "");
				fragmentList.add(CategoryTabFragment.newInstance(bundle));
				tabTitles.add(categoryItems.get(i).getName());
				// categoryId must be non-null whenever the list is non-empty. Both sides are
				// compared as strings, since the item id is passed through String.valueOf.
				if (categoryId.equals(String.valueOf(categoryItems.get(i)
						.getId()))) {
					selectedPosition = i;
				}
			}

			FragmentsViewPagerAdapter pagerAdapter = new FragmentsViewPagerAdapter(
					this.getSupportFragmentManager(), fragmentList);
			// Keeps up to three pages on each side of the current one alive instead of destroying
			// them.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(pagerAdapter);

			tabStrip.setViewPager(viewPager, tabTitles);
			// The selected tab is set only after the adapter and tab strip are attached, so the
			// index refers to existing pages.
			viewPager.setCurrentItem(selectedPosition);

			// One AlphaAnimation object fades both views from transparent to opaque over 200 ms.
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(200);
			tabStrip.startAnimation(anim);
			viewPager.startAnimation(anim);
		}
	}

	final void setupTabStrip() {
		tabStrip.setShouldExpandTabs(true);
		tabStrip.setDividerColor(0);
		// dp and sp values are converted to pixels with the current display metrics. Example: at
		// density 3.0 the 4dp indicator is 12px, and the underline is 0px at any density.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
		tabStrip.setIndicatorColor(Color
				.parseColor("#0babd1"));
		tabStrip.setSelectedTextColor(Color
				.parseColor("#0babd1"));
		tabStrip.setTextColor(Color
				.parseColor("#2d2d2d"));
		tabStrip.setTabBackground(0);
		tabStrip.setFadeEnabled(true);
		tabStrip.updateTabStyles();
	}

	/**
	 * Takes a View argument and is public, which is the shape an android:onClick layout attribute
	 * requires.
	 */
	public void onClickBack(View view) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		HomeTab1DetailActivity.this.overridePendingTransition(
				R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LibAppApplication.removeActivity(this);
	}

}
