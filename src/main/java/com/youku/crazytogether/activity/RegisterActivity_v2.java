/*
 * Hosts phone registration in a tabbed pager with an underline that slides between two tabs. start
 * opens it for a result with request code 101 and a room id, which initFragments copies into the
 * arguments of the single PhoneRegisterFragmentV2. Tab clicks set selectedIndex and move the
 * pager; the pager's page-change listener recolours the tab labels and animates the underline
 * using offsets that initIndicatorLine derives from the screen width. finish hides the soft
 * keyboard before closing, and the activity stays registered with LibAppApplication from onCreate
 * until onDestroy.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.FragmentListPagerAdapter;
import com.youku.crazytogether.fragment.PhoneRegisterFragmentV2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.TabViewPager;

import java.util.ArrayList;

public class RegisterActivity_v2 extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout topLayout;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	TextView leftTab;
	TextView rightTab;
	private TabViewPager viewPager;
	ImageView indicatorLine;
	
	/**
	 * Tab shown now, 0 for left and 1 for right; the page-change listener reads it as the position
	 * the underline moves away from.
	 */
	private int selectedIndex = 0;
	
	int cursorOffset = 0;
	/**
	 * Pixel offset that centres the underline within one half of the screen; set by
	 * initIndicatorLine.
	 */
	int lineStartX = 0;
	/**
	 * Half the screen width in pixels; the underline's x under the right tab is this plus
	 * lineStartX.
	 */
	int halfScreenWidth = 0;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * c must be an Activity, since it is cast for startActivityForResult; the caller receives the
	 * result under request code 101.
	 */
	public static void start(Context c, String roomId) {
		Intent intent = new Intent(c,RegisterActivity_v2.class);
		intent.putExtra("intent.room.id", roomId);
		((Activity) c).startActivityForResult(intent,101);
		((Activity) c).overridePendingTransition(R.anim.activity_right_fade_in,
				R.anim.activity_right_fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removed again in onDestroy.
		LibAppApplication.addActivity(this);
		setContentView(R.layout.layout_activity_register_v2);
		// initViews must run first, because initFragments sets the adapter on the viewPager that
		// initViews looks up.
		initViews();
		initFragments();	
	}
	
	private void initViews() {
		this.initActionBar();
		this.topLayout = (RelativeLayout) this.findViewById(R.id.top_layout_id);
		this.topLayout.setVisibility(View.GONE);
		this.leftLayout = (RelativeLayout) this.findViewById(R.id.left_layout_id);
		this.rightLayout = (RelativeLayout) this.findViewById(R.id.right_layout_id);
		this.leftTab = (TextView)this.findViewById(R.id.textView1_id);
		this.rightTab = (TextView)this.findViewById(R.id.textView2_id);
		this.leftLayout.setOnClickListener(this);
		this.rightLayout.setOnClickListener(this);
		this.viewPager = (TabViewPager)this.findViewById(R.id.viewPager_id);
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {	
			@Override
			public void onPageSelected(int arg0) {
				// Start x is the underline's position under the tab that was selected before this
				// change.
				int animationFromX = selectedIndex == 0 ? lineStartX : halfScreenWidth + lineStartX;
				int animationToX = 0;			
				if(arg0 == 0) {
					leftTab.setTextColor(getResources().getColor(R.color.color_25b0a8));
					rightTab.setTextColor(getResources().getColor(R.color.text_content_gray));
					animationToX = lineStartX;
				}else {
					leftTab.setTextColor(getResources().getColor(R.color.text_content_gray));
					rightTab.setTextColor(getResources().getColor(R.color.color_25b0a8));
					animationToX = halfScreenWidth + lineStartX;
				}							
				int animationFromY = 0;
				int animationToY = 0;
				// Stored before the animation is built so the next change starts from this page.
				selectedIndex = arg0;
				
				TranslateAnimation translateAnimation = new TranslateAnimation(animationFromX,animationToX,animationFromY,animationToY);
				// The view itself never moves; setFillAfter keeps the drawn line at the end x, so
				// every from and to value is measured from the view's laid-out position.
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(200);
				indicatorLine.startAnimation(translateAnimation);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		this.indicatorLine = (ImageView)this.findViewById(R.id.imageViewLine_id);
		this.leftTab.setTextColor(this.getResources().getColor(R.color.color_25b0a8));
		// Needs indicatorLine from the lookup above, and sets the offsets the listener uses.
		this.initIndicatorLine();
	}
	
	private void initFragments(){		
		Bundle bundle = new Bundle();
		// Forwards the room id given to start; it is null when the intent carries no such extra.
		bundle.putString("intent.room.id", this.getIntent().getStringExtra("intent.room.id"));
		
		this.fragments.add(PhoneRegisterFragmentV2.newInstance(bundle));
		this.viewPager.setAdapter(new FragmentListPagerAdapter(this.getSupportFragmentManager(), this.fragments));
		// Opening page comes from a "Flag" extra and is 0 when absent; start does not set it.
		this.viewPager.setCurrentItem(this.getIntent().getIntExtra("Flag", 0));
	}
	
	
	private void initActionBar(){
		View actionbarView = this.getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
		// The custom bar spans the full screen width, with its height taken from
		// lf_week_start_actionbar_h.
		this.getActionBar().setCustomView(actionbarView, new ActionBar.LayoutParams(
				this.getResources().getDisplayMetrics().widthPixels, 
				(int)this.getResources().getDimension(R.dimen.lf_week_start_actionbar_h)));
		this.getActionBar().setDisplayShowHomeEnabled(false);
		this.getActionBar().setDisplayShowTitleEnabled(false);
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getActionBar().setDisplayShowCustomEnabled(true);
		
		TextView titleTextView = (TextView)actionbarView.findViewById(R.id.title);
		titleTextView.setText(this.getResources().getString(R.string.lf_register_phone_tab));
		ImageView backImageView = (ImageView)actionbarView.findViewById(R.id.back);
		backImageView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// The left-fade transition is applied after finish, as in onBackPressed.
				finish();
				overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
	
	private void initIndicatorLine() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);	
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.indicatorLine.getLayoutParams();
		 // The underline is half the screen wide. On a 1080 px screen: width 540, ajustwidth 540 -
		 // 540 = 0, lineStartX 0, halfScreenWidth 540, so the line sits at x 0 under the left tab
		 // and x 540 under the right.
		 layoutParams.width = displayMetrics.widthPixels/2;
		 layoutParams.height = DensityUtil.dpToPx(6.0F);
		 this.indicatorLine.setLayoutParams(layoutParams);		 
		 int sourceWidth = this.indicatorLine.getLayoutParams().width;
		 int win = displayMetrics.widthPixels;
		 double half = win / 2.0;
		 double ajustwidth = half - sourceWidth;
		 this.lineStartX =  (int) (ajustwidth / 2.0);
		 this.halfScreenWidth = (int) (win / 2.0);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new configuration can change the screen width, so the underline size and offsets are
		// recomputed.
		this.initIndicatorLine();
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
		AppStatisticsUtil.trackResume();
	}
	
	@Override
	protected void onDestroy() {
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Any other view leaves selectedIndex as it was, so the pager is set back to the current
		// page.
		switch(v.getId()) {
			case R.id.left_layout_id:
				this.selectedIndex = 0;
				break;
			case R.id.right_layout_id:
				this.selectedIndex = 1;
				break;
			default:
				break;
		}
		this.viewPager.setCurrentItem(this.selectedIndex);
	}
	@Override
	public void finish() {
		// The keyboard is hidden twice over: through the window's soft-input mode and, when the
		// decor view exists, directly from that view's window token.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
										  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// peekDecorView returns null if the decor view has not been created, which skips the
		// direct hide.
		View view = this.getWindow().peekDecorView();
		if(view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.finish();
	}
}
