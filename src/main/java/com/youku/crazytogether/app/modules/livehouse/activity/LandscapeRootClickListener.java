package com.youku.crazytogether.app.modules.livehouse.activity;

import android.app.Activity;
import android.view.View;

/**
 * The tap on the root of the landscape room guide (LiveRoomGuide_F_L_Activity, which hands itself in): the guide is read,
 * and the tap closes it.
 */
public class LandscapeRootClickListener implements View.OnClickListener {

	private final Activity mActivity;

	public LandscapeRootClickListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
