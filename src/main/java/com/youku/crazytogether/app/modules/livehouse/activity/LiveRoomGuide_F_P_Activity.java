/*
 * Shows a portrait guide layer whose top-left hint block is pushed down below the status bar by a
 * share of the video view's height. Taps on the root layout go to a separate listener built with
 * this activity.
 */
package com.youku.crazytogether.app.modules.livehouse.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DeviceUtils;

public class LiveRoomGuide_F_P_Activity extends Activity {

	private LinearLayout topLeftLayout;
	private LinearLayout rootLayout;
	
	View.OnClickListener clickListener = new PortraitRootClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveroomguide_f_p_layout);
		initViews();
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.root_p);
		rootLayout.setOnClickListener(clickListener);
		
		topLeftLayout = (LinearLayout) findViewById(R.id.top_left_layout_id);
		
		// The top edge of the window's visible display frame is taken as the status bar height.
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int vvWidth = getIntent().getIntExtra("VideoViewWidth", DeviceUtils.dpToPx(30.0F));
		int vvHeight = getIntent().getIntExtra("VideoViewHeight", DeviceUtils.dpToPx(30.0F));
		// Only the top padding changes: status bar height plus 10% of the video height. For
		// example, 50 + (int)(600 * 0.1) = 110px. Without the extra, the height falls back to 30dp
		// in pixels.
		topLeftLayout.setPadding(topLeftLayout.getPaddingLeft(), statusBarHeight + (int) (vvHeight * 0.1), 
				topLeftLayout.getPaddingRight(), topLeftLayout.getPaddingBottom());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
