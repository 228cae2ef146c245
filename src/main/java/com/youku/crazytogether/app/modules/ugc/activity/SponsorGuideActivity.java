/*
 * Shows the sponsor guide layout; closing it records through GuideManager that the guide was
 * shown, then finishes with a fade-out.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.GuideManager;

public class SponsorGuideActivity extends Activity {

	public static void launch(Context context) {
		Intent intent = new Intent(context, SponsorGuideActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsor_guide_layout);
	}

	/**
	 * Has the public single-View signature that a layout onClick attribute requires.
	 */
	public void onClickClose(View view) {
		GuideManager.getInstance().markSponsorGuideShown();
		finish();
		overridePendingTransition(0, R.anim.alpha_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume for Umeng session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
