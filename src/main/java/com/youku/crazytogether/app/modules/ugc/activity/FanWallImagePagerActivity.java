/*
 * Shows a full-screen, swipeable gallery of images whose URL lists arrive as intent extras from
 * either static launcher. onCreate reads the extras and builds the custom action bar, which
 * supplies the page indicator. It then feeds the lists to the fragment-state adapter and jumps to
 * the start page. The page-change listener keeps the "n of total" indicator in step as the user
 * swipes, and the current page survives recreation.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.model.event.LiveRefreshEvent;
import com.youku.crazytogether.app.modules.ugc.fragment.ImageDetailFragment;
import com.youku.crazytogether.app.modules.ugc.widgets.FansWallViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FanWallImagePagerActivity extends FragmentActivity {
	/**
	 * Page to open first: taken from the intent, then overridden by the saved position after
	 * recreation.
	 */
	private int imageIndex;

	FansWallViewPager pager;
	TextView indicatorView;
	/**
	 * When true, the indicator is made invisible and every page fragment is built with the extra
	 * flag argument.
	 */
	private boolean hideIndicator = false;
	private LinearLayout backView;

	/**
	 * Opens the gallery at page 0 with the indicator hidden or shown according to flag. The
	 * context must be an Activity, because it is cast to apply the zoom-in transition.
	 */
	public static void launchWithFlag(Context context,
			ArrayList<String> netImageUrls,
			ArrayList<String> thumbImageUrlList, boolean flag) {
		Intent intent = new Intent();
		intent.putExtra("net_image_urls", netImageUrls);
		intent.putExtra("thumb_image_urls", thumbImageUrlList);
		intent.putExtra("flag", flag);
		intent.setClass(context, FanWallImagePagerActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_zoom_in,
				0);
	}

	/**
	 * Sets no flag extra, so onCreate defaults it to false and the indicator stays visible.
	 */
	public static void launchWithIndex(Context context,
			ArrayList<String> netImageUrls,
			ArrayList<String> thumbImageUrlList, int index) {
		Intent intent = new Intent();
		intent.putExtra("net_image_urls", netImageUrls);
		intent.putExtra("thumb_image_urls", thumbImageUrlList);
		intent.putExtra("image_index", index);
		intent.setClass(context, FanWallImagePagerActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_zoom_in,
				0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fanwall_imagepager);

		// Read before initActionBar, because that method hides the indicator based on this value.
		hideIndicator = getIntent().getBooleanExtra("flag", false);
		initActionBar();
		pager = (FansWallViewPager) findViewById(R.id.pager);
		imageIndex = getIntent().getIntExtra("image_index", 0);

		ArrayList<String> netImageUrlList = getIntent().getStringArrayListExtra(
				"net_image_urls");

		ArrayList<String> thumbImageUrlList = getIntent()
				.getStringArrayListExtra("thumb_image_urls");

		// A saved position wins over the intent index, so recreation returns to the page being
		// viewed.
		if (savedInstanceState != null) {
			imageIndex = savedInstanceState.getInt("STATE_POSITION");
		}

		ImagePagerAdapter adapter = new ImagePagerAdapter(
				getSupportFragmentManager(), netImageUrlList, thumbImageUrlList);
		pager.setAdapter(adapter);

		// indicatorView is assigned only in initActionBar, so this must follow it. The text starts
		// at page 1 and is corrected by onPageSelected if setCurrentItem moves away from page 0.
		String indicatorText = String.format(
				getResources().getString(R.string.fanwall_images_viewpager_indicator),
				1, pager.getAdapter().getCount());
		indicatorView.setText(Html.fromHtml(indicatorText));

		// Registered before setCurrentItem so that the jump to imageIndex updates the indicator:
		// with index 3 of 5, "1" becomes "4".
		pager.addOnPageChangeListener(pageChangeListener);

		pager.setCurrentItem(imageIndex);

		EventBus.getDefault().e(new LiveRefreshEvent(true));
	}

	private void initActionBar() {
		View customActionBarView = getLayoutInflater().inflate(
				R.layout.layout_actionbar_fans_images, null);
		getActionBar().setCustomView(customActionBarView);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		backView = (LinearLayout) customActionBarView
				.findViewById(R.id.actionbar_back_view);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		indicatorView = (TextView) customActionBarView
				.findViewById(R.id.indicator);

		if (hideIndicator) {
			indicatorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates one ImageDetailFragment per URL. thumbUrls must be at least as long as imageUrls,
	 * because getItem indexes both with the same position.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> imageUrls;

		public ArrayList<String> thumbUrls;

		public ImagePagerAdapter(FragmentManager fm,
				ArrayList<String> imageUrlList,
				ArrayList<String> thumbImageUrlList) {
			super(fm);
			this.imageUrls = imageUrlList;
			this.thumbUrls = thumbImageUrlList;
		}

		@Override
		public int getCount() {
			// A missing image list yields zero pages instead of failing.
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			return hideIndicator ? ImageDetailFragment.newInstance(
					imageUrls.get(position), thumbUrls.get(position),
					hideIndicator) : ImageDetailFragment.newInstance(
					imageUrls.get(position), thumbUrls.get(position));
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Positions are zero-based, so position + 1 is shown.
		public void onPageSelected(int position) {
			indicatorView.setText(Html.fromHtml(String.format(getResources()
					.getString(R.string.fanwall_images_viewpager_indicator), position + 1, pager
					.getAdapter().getCount())));
		}

	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The zoom-out exit mirrors the zoom-in used by both launchers.
		overridePendingTransition(0, R.anim.activity_zoom_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener added in onCreate so that no callback reaches this activity after
		// destruction.
		pager.removeOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the Umeng analytics agent records each foreground period.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
