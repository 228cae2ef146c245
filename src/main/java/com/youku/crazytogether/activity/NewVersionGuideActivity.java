/*
 * Shows a swipeable guide of inflated pages above a row of dot indicators, then passes the launch
 * values it was given on to the home screen. start2 packs three extras into the intent, onCreate
 * reads them back, and enterHome forwards them to HomeActivity after recording that the guide was
 * shown. The skip button, the back key and the enter button on the last page all lead to
 * enterHome. A page-change listener keeps the dots in step with the current page, and onDestroy
 * removes it before unbinding the views.
 */
package com.youku.crazytogether.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.home.activity.HomeActivity;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class NewVersionGuideActivity extends Activity {

	/**
	 * Pages appear in this order, one per entry. The last layout must contain id_btn_enter,
	 * because setupIndicators looks that view up on the last page to attach the enter listener.
	 */
	public static final int[] pagerLayouts = new int[] {
			R.layout.new_version_pager_item_1,
			R.layout.new_version_pager_item_2, };
	@Bind(R.id.id_viewPager)
	ViewPager mViewPager;
	@Bind(R.id.id_layout_indicator)
	LinearLayout indicatorLayout;
	/**
	 * Filled only when there are at least two pages; index i is the dot for page i, which
	 * onPageSelected relies on.
	 */
	ArrayList<View> indicatorViews = new ArrayList<View>();

	private int startActionType;
	String startActionExternal, activeUrl;

	/**
	 * context must be an Activity, since it is cast to apply the fade transition; any other
	 * Context throws ClassCastException.
	 */
	public static void start2(Context context, int startActionType,
			String startActionExternal, String activeUrl) {
		Intent intent = new Intent();
		intent.setClass(context, NewVersionGuideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("start-action-type", startActionType);
		intent.putExtra("start-action-external", startActionExternal);
		intent.putExtra("active-url", activeUrl);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.homeactivity_alpha_in, R.anim.homeactivity_alpha_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout_new_version_guide);
		// Must run before setupViewPager and setupIndicators, which both use the bound mViewPager
		// and indicatorLayout.
		ButterKnife.bind(this);
		Intent intent = getIntent();
		// -1 when the extra is absent; the value is passed unchanged to HomeActivity.launch.
		startActionType = intent.getIntExtra("start-action-type", -1);
		startActionExternal = intent.getStringExtra("start-action-external");
		activeUrl = intent.getStringExtra("active-url");

		setupViewPager();
		setupIndicators();
	}

	private View.OnClickListener enterClickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			enterHome();
		}
	};
	private void setupViewPager() {
		// Keeps up to four pages on each side of the current one attached, so with the two listed
		// layouts every page stays alive.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.addOnPageChangeListener(pageChangeListener);
	}

	private void setupIndicators() {
		// Each dot is 3.5dp square with 6dp on both sides, so neighbouring dots sit 12dp apart (6
		// right plus 6 left).
		int indicatorWidth = DensityUtil.dpToPx(3.5f);
		int indicatorHeight = DensityUtil.dpToPx(3.5f);
		int indicatorMargin = DensityUtil.dpToPx(6f);
		List<View> pagerViews = new ArrayList<View>();
		for (int i = 0; i < pagerLayouts.length; i++) {
			View view = LayoutInflater.from(this).inflate(pagerLayouts[i], null);
			pagerViews.add(view);
			// Only the last page gets the enter listener; with two layouts that is index 1.
			if (i == pagerLayouts.length - 1) {
				view.findViewById(R.id.id_btn_enter).setOnClickListener(
						enterClickListener);
			}
			// A single page gets no dots, which leaves indicatorViews empty and hides the row
			// below.
			if (pagerLayouts.length >= 2) {
				View indicatorView = new View(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						indicatorWidth, indicatorHeight);
				layoutParams.rightMargin = indicatorMargin;
				layoutParams.leftMargin = indicatorMargin;
				if (i==0) {
					indicatorView.setBackgroundResource(R.drawable.n_v_g_i_selected);
				}else{
					indicatorView.setBackgroundResource(R.drawable.n_v_g_i_normal);
				}
				indicatorViews.add(indicatorView);
				indicatorLayout.addView(indicatorView, layoutParams);
			}
		}
		com.youku.crazytogether.adapter.GuidePagerAdapter myPagerAdapter = new com.youku.crazytogether.adapter.GuidePagerAdapter(
				pagerViews);
		mViewPager.setAdapter(myPagerAdapter);
		
		// Enlarges the first dot from scale 1 to 2 over 300 ms to mark it as current.
		if (indicatorViews.size()>=1) {
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
					indicatorViews.get(0),
					PropertyValuesHolder.ofFloat("scaleX", 1f, 2f),
					PropertyValuesHolder.ofFloat("scaleY", 1f, 2f));
			animator.setDuration(300).start();
		}else{
			indicatorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The generated binder attaches this to the skip button through a debouncing listener.
	 */
	@OnClick(R.id.id_btn_skip)
	public void enter() {
		enterHome();
	}

	/**
	 * Back does not return to an earlier screen; it leaves the guide the same way skip does.
	 */
	@Override
	public void onBackPressed() {
		enter();
	}

	final void enterHome() {
		// The guide-shown flag is set before home is launched, and finish then closes the guide.
		SessionManager.getInstance().setGuideShown(true);
		HomeActivity.launch(this, startActionType, startActionExternal, activeUrl, false);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.homeactivity_alpha_out);
	}

	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is set by a field initializer, so it is present once the activity exists.
		// Removal has to come before ButterKnife.unbind, which sets mViewPager to null.
		if (pageChangeListener != null) {
			mViewPager.removeOnPageChangeListener(pageChangeListener);
		}
		ButterKnife.unbind(this);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the selected page. That dot gets the selected background; every other dot
			// gets the normal background and scale 1, undoing the first dot's enlargement once
			// another page is chosen.
			for (int i=0;i<indicatorViews.size();i++) {
				if (i==arg0) {
					indicatorViews.get(i).setBackgroundResource(R.drawable.n_v_g_i_selected);
				}else{
					indicatorViews.get(i).setBackgroundResource(R.drawable.n_v_g_i_normal);
					indicatorViews.get(i).setScaleX(1.0f);
					indicatorViews.get(i).setScaleY(1.0f);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
