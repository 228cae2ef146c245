package com.youku.crazytogether.app.modules.livehouse.activity;

import android.app.Activity;
import android.view.View;

/**
 * The tap on the root of the portrait room guide (LiveRoomGuide_F_P_Activity, which hands itself in): the guide is read,
 * and the tap closes it.
 */
public class PortraitRootClickListener implements View.OnClickListener {

	private final Activity mActivity;

	public PortraitRootClickListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
