/*
 * Shows three vertical guide pages before the user reaches the login or home screen. The first
 * page's info layout fades in at start, and the second's fades in when its page is selected.
 * Selecting the third page shows both layouts and schedules autoSkipRunnable for three seconds
 * later. A tap on the third page or its button cancels that run and does it at once, and the back
 * key also leaves; each way goes through enterHomeOrLogin, which picks login or home by login
 * state.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sonc.util.verticalviewpager.VerticalViewPager;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.module.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class UserGuidePageActivity extends Activity {
	
	private static String TAG = "UserGuidePageActivity";
	
	List<View> pages;
	Handler handler;
	Runnable autoSkipRunnable;
	boolean firstPageShown = false;
	boolean pageFlag = false;
	boolean animationFlag = false;
	VerticalViewPager guideViewPager;
	RelativeLayout infoLayoutFirst;
	private RelativeLayout infoLayoutSecond;
	
	int startActionType;
	String startActionExternal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_activity_userguide);
		Intent intent = this.getIntent();
		this.startActionType=intent.getIntExtra("start-action-type", -1);
		this.startActionExternal=intent.getStringExtra("start-action-external");
		initPages();
	}

	private void initPages() {
		LayoutInflater inflater = this.getLayoutInflater().from(this);
		View pageOne = inflater.inflate(R.layout.layout_activity_userguide_page1, null);
		View pageTwo = inflater.inflate(R.layout.layout_activity_userguide_page2, null);
		View pageThree = inflater.inflate(R.layout.layout_activity_userguide_page3, null);		
		pages = new ArrayList<View>();
		pages.add(pageOne);
		pages.add(pageTwo);
		pages.add(pageThree);
		
		// The handler and runnable are shared by the page listener, the taps on page three and
		// onDestroy, and all of them remove pending runs through this handler.
		handler = new Handler();
		autoSkipRunnable = new Runnable() {
			@Override
			public void run() {
				// Leaves only while pageFlag is false. enterHomeOrLogin already calls finish, so
				// the following finish repeats that call.
				if(!UserGuidePageActivity.this.pageFlag){
					enterHomeOrLogin();
					finish();
				}
			}
		};		
		ImageButton button = (ImageButton)pageThree.findViewById(R.id.button_enterhome);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing the pending run first keeps the delayed copy from launching a second
				// screen after this one.
				handler.removeCallbacks(autoSkipRunnable);
				autoSkipRunnable.run();
			}
		});
		// 监听第三屏点击
		pageThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(autoSkipRunnable);
				autoSkipRunnable.run();
			}
		});
		infoLayoutFirst = (RelativeLayout) pageOne.findViewById(R.id.showinfo);
		infoLayoutSecond = (RelativeLayout) pageTwo.findViewById(R.id.showinfo);
		
		// An empty listener still makes the page clickable, so taps on pages one and two are
		// consumed and do nothing.
		pageOne.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		pageTwo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		Animation info1 = AnimationUtils.loadAnimation(this, R.anim.content_fade_in);
		info1.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				animationFlag = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// Page one is showing at start, so its info layout fades in here rather than in
		// onPageSelected.
		infoLayoutFirst.startAnimation(info1);
		firstPageShown = true;

		guideViewPager = (VerticalViewPager) findViewById(R.id.guide_viewpager);	
		
		guideViewPager.setAdapter(new PageAdapter());
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Built once with the listener and reused on every selection of pages two and three.
			final Animation info2 = AnimationUtils.loadAnimation(UserGuidePageActivity.this, R.anim.content_fade_in);
			
			final Animation info3 = AnimationUtils.loadAnimation(UserGuidePageActivity.this, R.anim.content_fade_in);
			
			@Override
			public void onPageSelected(int index) {
				// Going back to page one or two cancels a pending auto-skip, so only time spent on
				// page three leads out.
				if(index==0){
					firstPageShown = true;
					handler.removeCallbacks(autoSkipRunnable);
				}else if(index==1){
					firstPageShown = false;
					handler.removeCallbacks(autoSkipRunnable);
					Animation.AnimationListener listener = new Animation.AnimationListener() {
						
						public void onAnimationStart(Animation animation) {
							animationFlag = false;
							infoLayoutSecond.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					};
					info2.setAnimationListener(listener);
					infoLayoutSecond.startAnimation(info2);
				}else{
					// Both info layouts are shown without animation when the
					// last page is reached directly.
					infoLayoutFirst.setVisibility(View.VISIBLE);
					infoLayoutSecond.setVisibility(View.VISIBLE);
					Animation.AnimationListener listener;
					listener = new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							animationFlag = false;
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					};
					info3.setAnimationListener(listener);
					
					firstPageShown = false;
					// 1000 * 3 = 3000 ms. Each selection of the last page replaces any earlier run;
					// index 0, index 1 and the taps on page three remove it.
					handler.removeCallbacks(autoSkipRunnable);
					handler.postDelayed(autoSkipRunnable, 1000 * 3);
				}
				
				// Each page is tagged with a Boolean: true for the selected index and false for
				// the rest.
				int pageCount = pages.size();
				for(int i=0; i<pageCount; i++){
					View page = pages.get(i);
					if(index==i){
						page.setTag(true);
					}else{
						page.setTag(false);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {	
			}
		});
	}
	
	private void enterHomeOrLogin(){
		if(!LoginRegisterUtils.isLogin()){
			LoginActivity.launch(UserGuidePageActivity.this);
		}else{
			HomeActivityV3.launch(this, startActionType, startActionExternal);
		}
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
		AppStatisticsUtil.onResume();
		com.youku.crazytogether.app.modules.push.local.LocalPushManager.getInstance(this).updateState(0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on the key-down event and consumed, so it leaves to login or home
		// instead of only closing the guide.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			enterHomeOrLogin();
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Without this, a run still pending from page three would launch the next screen after
		// this activity is gone.
		handler.removeCallbacks(autoSkipRunnable);
		super.onDestroy();
	}
	
	/**
	 * Adds and removes the page views on guideViewPager itself. Each view is its own key, so
	 * isViewFromObject compares identity.
	 */
	class PageAdapter extends PagerAdapter{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			UserGuidePageActivity.this.guideViewPager.removeView(pages.get(position));
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is inserted at child index 0 and returned as the key for this
			// position.
			UserGuidePageActivity.this.guideViewPager.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
}
