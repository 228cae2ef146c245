/*
 * Shows a full-screen landscape guide overlay that closes when the root layout is tapped. onCreate
 * hides the system bars, then initViews places the exit-fullscreen hint. When the app's danmu
 * state is zero or below, both danmu images are hidden and the exit button is centred. Otherwise
 * the button is offset relative to the video area, whose size arrives in the VideoViewWidth and
 * VideoViewHeight extras.
 */
package com.youku.crazytogether.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

/**
 * LiveRoom全屏(横屏)引导引导
 * 
 */


public class LiveRoomGuide_F_L_Activity extends Activity {
	
	private RelativeLayout rootLayout;
	private ImageView exitFullButton;
	private ImageView danmuImage;
	private ImageView danmuPointImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveroomguide_f_l_layout);
		hideSystemUi();
		initViews();
	}
	
	@SuppressLint({"NewApi", "InlinedApi"})
	private void hideSystemUi(){
    	int newUiOptions;
    	// From API 19 both the status and navigation bars are hidden in sticky immersive mode. API
    	// 14 to 18 sets flags without hiding the navigation bar, and earlier versions change
    	// nothing.
    	if (android.os.Build.VERSION.SDK_INT >= 19) {  
    		newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    				| View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    		getWindow().getDecorView().setSystemUiVisibility(newUiOptions); 
    	} else if (android.os.Build.VERSION.SDK_INT >= 14
				&& android.os.Build.VERSION.SDK_INT < 19) {
    		newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    	} 
    }
	
	private void initViews() {
		rootLayout = (RelativeLayout)findViewById(R.id.root_l);
		rootLayout.setOnClickListener(rootClickListener);
		
		exitFullButton = (ImageView) findViewById(R.id.imageView_exit_full_id);
		danmuImage = (ImageView) findViewById(R.id.imageView_danmu_id);
		danmuPointImage = (ImageView) findViewById(R.id.imageView_danmu_poin_id);
		
		if(LibAppApplication.getInstance().getDanmuState() <= 0){
			danmuImage.setVisibility(View.GONE);
			danmuPointImage.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) exitFullButton.getLayoutParams();
			// With the danmu images gone, CENTER_IN_PARENT moves the exit hint to the middle of
			// the screen.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			exitFullButton.setLayoutParams(lp);
		}
		else {
			// If the extras are missing, each dimension falls back to DensityUtil.dip2px(60.0F).
			int videoViewWidth = getIntent().getIntExtra("VideoViewWidth", DensityUtil.dip2px(60.0F));
			int videoViewHeight = getIntent().getIntExtra("VideoViewHeight", DensityUtil.dip2px(60.0F));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) exitFullButton.getLayoutParams();
			// The button sits 14% into a video area that is centred horizontally on the screen.
			// Example: with a 1920px screen and 1280px video, left = 179 + 320 = 499. With a 720px
			// video height, top = (int) 122.4 = 122.
			int left = (int) (videoViewWidth*0.14) + (getResources().getDisplayMetrics().widthPixels-videoViewWidth)/2;
			int top = (int) (videoViewHeight*0.17);
			lp.setMargins(left, top, 0, 0);
			exitFullButton.setLayoutParams(lp);
		}
	}
	
	View.OnClickListener rootClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LiveRoomGuide_F_L_Activity.this.finish();
			// The exit uses the left-in and right-out animations instead of the default.
			LiveRoomGuide_F_L_Activity.this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
