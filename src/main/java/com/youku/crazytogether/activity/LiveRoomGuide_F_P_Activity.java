/*
 * Shows a portrait full-screen guide overlay that closes when the root layout is tapped. initViews
 * pushes the top-left hint down by the status bar height plus a tenth of the video height passed
 * in the VideoViewHeight extra.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

/**
 * LiveRoom全屏(竖屏)引导
 * 
 */

public class LiveRoomGuide_F_P_Activity extends Activity {
	
	private LinearLayout rootLayout;
	private LinearLayout topLeftLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveroomguide_f_p_layout);
		initViews();
	}
	
	private void initViews() {
		rootLayout = (LinearLayout)findViewById(R.id.root_p);
		rootLayout.setOnClickListener(rootClickListener);
		
		topLeftLayout = (LinearLayout) findViewById(R.id.top_left_layout_id);
		Rect rect = new Rect();
	 	getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	 	// The top of the window's visible display frame is used as the status bar height.
	 	int statusBarHeight = rect.top; // 状态栏的高度
		
	 	int videoViewWidth = getIntent().getIntExtra("VideoViewWidth", DensityUtil.dip2px(30.0F));
		int videoViewHeight = getIntent().getIntExtra("VideoViewHeight", DensityUtil.dip2px(30.0F));
		// Only the top padding changes, and the other three keep their layout values. Example: a
		// 60px status bar and an 800px video height give 60 + 80 = 140px. A missing extra falls
		// back to DensityUtil.dip2px(30.0F).
		topLeftLayout.setPadding(topLeftLayout.getPaddingLeft(), statusBarHeight + (int) (videoViewHeight * 0.1), topLeftLayout.getPaddingRight(), topLeftLayout.getPaddingBottom());
	}
	
	View.OnClickListener rootClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LiveRoomGuide_F_P_Activity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
