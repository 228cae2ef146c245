/*
 * Shows a two-page guide for a new version, with one indicator dot per page that grows to twice
 * its size when its page is selected. The enter button on the last page, the bound skip button and
 * the back key all end in enterHome. enterHome stores that the guide has been seen and opens the
 * login screen or the home screen with the start extras from the intent. It then finishes with a
 * fade-out.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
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
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.splash.adapter.GuidePagerAdapter;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class NewVersionGuideActivity extends Activity {
	
	/**
	 * Sets the page order in the pager. The last layout must contain id_btn_enter, because
	 * setupPages looks it up there.
	 */
	public static final int[] pageLayouts = new int[]{
		R.layout.new_version_pager_item_1,
		R.layout.new_version_pager_item_2
	};
	
	private int startActionType;
	String startActionExternal;
	@Bind(R.id.id_viewPager)
	ViewPager mViewPager;
	
	@Bind(R.id.id_layout_indicator)
	LinearLayout indicatorLayout;
	
	ArrayList<View> indicatorViews = new ArrayList<>();
	String activeUrl;
	
	/**
	 * Each selection resets every other dot to the normal drawable and scale 1, then animates the
	 * selected dot from scale 1 to 2 over 300 ms.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int page) {
			for(int i=0; i<indicatorViews.size(); i++){
				if(i == page){
					final View indicator = indicatorViews.get(i);
					indicator.setBackgroundResource(R.drawable.n_v_g_i_selected);
					ObjectAnimator 
					.ofPropertyValuesHolder(indicator,
								PropertyValuesHolder.ofFloat("scaleX", 1.0f, 2.0f),
								PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2.0f))
					.setDuration(300)
					.start();
				}else{
					indicatorViews.get(i).setBackgroundResource(R.drawable.n_v_g_i_normal);
					indicatorViews.get(i).setScaleX(1.0f);
					indicatorViews.get(i).setScaleY(1.0f);
				}
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	private View.OnClickListener enterClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			enterHome();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_layout_new_version_guide);
		ButterKnife.bind(this);
		Intent intent = this.getIntent();
		this.startActionType=intent.getIntExtra("start-action-type", -1);
		this.startActionExternal=intent.getStringExtra("start-action-external");
		this.activeUrl=intent.getStringExtra("active-url");
		setupPager();
		
		setupPages();
	}

	private void setupPager() {
		// A limit of 4 is more than the two pages, so both pages stay built while the user swipes.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.addOnPageChangeListener(pageChangeListener);
	}
	
	private void setupPages(){
		// Each dot is a 3.5 dp square with 6 dp of margin on each side.
		int width = UIUtil.dip2px(3.5f);
		int height = UIUtil.dip2px(3.5f);
		int margin = UIUtil.dip2px(6f);
		List<View> views = new ArrayList<>();
		for(int i=0; i<pageLayouts.length; i++){
			View pageView = LayoutInflater.from(this).inflate(pageLayouts[i], null);
			views.add(pageView);
			if(i == pageLayouts.length -1){
				pageView.findViewById(R.id.id_btn_enter).setOnClickListener(enterClickListener);
			}
			// Dots are made only for two or more pages. With a single layout, indicatorViews stays
			// empty and the layout is hidden below.
			if(pageLayouts.length >=2){
				View indicatorView = new View(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				lp.rightMargin = margin;
				lp.leftMargin = margin;
				if(i == 0){
					indicatorView.setBackgroundResource(R.drawable.n_v_g_i_selected);
				}else{
					indicatorView.setBackgroundResource(R.drawable.n_v_g_i_normal);
				}
				indicatorViews.add(indicatorView);
				indicatorLayout.addView(indicatorView, lp);
			}
		}
		GuidePagerAdapter adapter = new GuidePagerAdapter(views);
		mViewPager.setAdapter(adapter);
		// The first dot gets the same grow animation that the listener gives later pages, since
		// onPageSelected is not called for the starting page.
		if(indicatorViews.size()>=1){
			View indicatorView = indicatorViews.get(0);
			ObjectAnimator 
			.ofPropertyValuesHolder(indicatorView,
						PropertyValuesHolder.ofFloat("scaleX", 1.0f, 2.0f),
						PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2.0f))
			.setDuration(300)
			.start();
		}else{
			indicatorLayout.setVisibility(View.GONE);
		}
	}
	
	final void enterHome(){
		
		// Recorded before either screen is launched, so the guide counts as seen whichever way the
		// user leaves.
		CommonSettingRecode.getInstance().setNewVersionGuideState(true);
		
		// Logged-out users go to the login screen without the start extras. Logged-in users get
		// those extras and the active URL.
		if(!LoginRegisterUtils.isLogin()){
			LoginActivity.launch(NewVersionGuideActivity.this);
		}else{
			HomeActivityV3.launchWithActiveUrl(NewVersionGuideActivity.this, startActionType, startActionExternal, activeUrl ,false);
		}
		finish();
	};
	
	@OnClick(R.id.id_btn_skip)
	public void enter() {
		enterHome();
	}
	
	@Override
	public void onBackPressed() {
		enter();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit with the fade-out on every call to finish.
		overridePendingTransition(0, R.anim.homeactivity_alpha_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pager listener is removed while mViewPager is still bound, and unbind then clears
		// the fields.
		if(pageChangeListener != null){
			mViewPager.removeOnPageChangeListener(pageChangeListener);
		}
		ButterKnife.unbind(this);
	}
	
}
