/*
 * Shows a full-screen landscape guide layer over the live room. onCreate inflates the layout,
 * hides the system bars according to the platform level, then places the exit-full-screen image.
 * When the app-wide danmu flag is zero or below, the two danmu images are removed and the exit
 * image is centered; otherwise the exit image is offset using the video view size passed in the
 * intent extras. Taps on the root layout go to a separate listener built with this activity.
 */
package com.youku.crazytogether.app.modules.livehouse.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DeviceUtils;

public class LiveRoomGuide_F_L_Activity extends Activity {

	private RelativeLayout rootLayout;
	private ImageView exitFullImage;
	private ImageView danmuImage;
	private ImageView danmuPointImage;
	
	/**
	 * A field initializer, so the listener already exists when initViews attaches it to the root
	 * layout.
	 */
	View.OnClickListener clickListener = new LandscapeRootClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveroomguide_f_l_layout);
		setImmersiveMode();
		initViews();
 	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void setImmersiveMode() {
		// Note that system bars will only be "visible" if none of the
		// LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					// Set the content to appear under the system bars so that the content
					// doesn't resize when the system bars hide and show.
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					// Hide navigation bar and status bar
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);

		} 
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) 
		{
			getWindow().getDecorView().setSystemUiVisibility(  
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE  
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					// Hide status bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN  
					);  
		}
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_l);
		rootLayout.setOnClickListener(clickListener);
		
		exitFullImage = (ImageView) findViewById(R.id.imageView_exit_full_id);
		danmuImage = (ImageView) findViewById(R.id.imageView_danmu_id);
		danmuPointImage = (ImageView) findViewById(R.id.imageView_danmu_poin_id);
		//全屏模式隐藏弹幕功能标记
		if (LibAppApplication.getInstance().getDanmuFlag() <= 0) {
			danmuImage.setVisibility(View.GONE);
			danmuPointImage.setVisibility(View.GONE);
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) exitFullImage.getLayoutParams();
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			exitFullImage.setLayoutParams(imageParams);
		}else {
			// Without the extras, each size falls back to 60dp converted to pixels.
			int vvWidth = getIntent().getIntExtra("VideoViewWidth", DeviceUtils.dpToPx(60.0F));
			int vvHeight = getIntent().getIntExtra("VideoViewHeight", DeviceUtils.dpToPx(60.0F));
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) exitFullImage.getLayoutParams();
			// Left margin is 14% of the video width plus half of the screen width the video leaves
			// free; top margin is 17% of the video height. For a 1000x600px video on a 1920px-wide
			// screen: 140 + 460 = 600px left, 102px top.
			imageParams.setMargins((int) (vvWidth * 0.14) + (getResources().getDisplayMetrics().widthPixels - vvWidth) / 2, 
					(int) (vvHeight * 0.17), 0, 0);
			exitFullImage.setLayoutParams(imageParams);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
