/*
 * Shows a three-page vertical introduction before the home screen, then passes the start action
 * type and extra text it was launched with on to HomeActivity. initPages inflates the pages and
 * hands them, together with this activity, to helper listeners, a pager adapter and a hide
 * runnable. It also starts a fade-in on the first page's info block. Pressing back at any point
 * skips the rest of the guide and goes home.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sonc.util.verticalviewpager.VerticalViewPager;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.common.StatusManager;
import com.youku.crazytogether.home.activity.HomeActivity;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class UserGuidePageActivity extends Activity {

	private static String TAG = "UserGuidePageActivity";

	int startActionType;
	String startActionExternal;

	VerticalViewPager guideViewPager;

	List<View> pages;

	RelativeLayout firstPageInfo;
	private RelativeLayout secondPageInfo;

	Handler pageHandler;
	Runnable hideRunnable;
	boolean introStarted = false;

	boolean exiting = false;

	boolean guideFinished = false;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and finishes the activities
	 * above it. context must be an Activity because it is cast for the fade transition.
	 */
	public static void start(Context context, int autoJoinType,
			String externalInfo, String mActiveUrl) {
		Intent intent = new Intent();
		intent.setClass(context, UserGuidePageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("start-action-type", autoJoinType);
		intent.putExtra("start-action-external", externalInfo);
		intent.putExtra("active-url", mActiveUrl);

		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.homeactivity_alpha_in, R.anim.homeactivity_alpha_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_activity_userguide);

		Intent intent = getIntent();
		// -1 marks a launch without a start action type.
		startActionType = intent.getIntExtra("start-action-type", -1);
		startActionExternal = intent.getStringExtra("start-action-external");

		initPages();

	}

	/**
	 * The pages list holds page1 to page3 in display order. page2 and page3 are also passed
	 * directly to the page-change listener, and page3 to the hide runnable.
	 */
	private void initPages() {
		getLayoutInflater();
		final LayoutInflater mLi = LayoutInflater.from(this);
		View page1 = mLi.inflate(R.layout.layout_activity_userguide_page1,
				null);

		View page2 = mLi.inflate(R.layout.layout_activity_userguide_page2,
				null);

		final View page3 = mLi.inflate(R.layout.layout_activity_userguide_page3,
				null);

		pages = new ArrayList<View>();
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);

		pageHandler = new Handler();
		hideRunnable = new GuideHideRunnable(this,page3);
		ImageButton enterhome=(ImageButton) page3.findViewById(R.id.button_enterhome);
		enterhome.setOnClickListener(new GuideEnterHomeClickListener(this));
		page3.setOnClickListener(new GuideLastPageClickListener(this));
			
		firstPageInfo = (RelativeLayout) page1.findViewById(R.id.showinfo);
		secondPageInfo = (RelativeLayout) page2.findViewById(R.id.showinfo);
		page1.setOnClickListener(new GuideFirstPageClickListener(this));
		 page2.setOnClickListener(new GuideSecondPageClickListener(this));
			

		Animation fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.content_fade_in);
		fadeIn.setAnimationListener(new GuideFadeInListener(this));

		firstPageInfo.startAnimation(fadeIn);
		// introStarted is set only after the first page's fade-in has been started.
		introStarted = true;

		guideViewPager = (VerticalViewPager) findViewById(R.id.guide_viewpager);
		guideViewPager.setAdapter(new GuidePagerAdapter(this));
		guideViewPager
				.setOnPageChangeListener(new GuidePageChangeListener(this,page2,page3));

	}

	/**
	 * Passes the launch parameters through unchanged and finishes the guide, so it is no longer in
	 * the back stack once home has opened.
	 */
	private void goHome() {
		HomeActivity.start(this, startActionType, startActionExternal);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onPageResume();
		// Sets the shared status to 0 each time the guide comes to the foreground.
		StatusManager.getInstance(this).setStatus(0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the back key's down event is consumed; its up event and all other keys go through
		// the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	protected void onDestroy() {
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}
}
