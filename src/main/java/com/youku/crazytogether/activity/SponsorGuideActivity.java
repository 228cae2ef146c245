/*
 * Shows the sponsor guide layout. Closing it records in DanmuSettings that the guide was shown,
 * then finishes the screen with a fade-out.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.util.DanmuSettings;

public class SponsorGuideActivity extends Activity {

	public static void start(Context context) {
		Intent intent = new Intent(context, SponsorGuideActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsor_guide_layout);
	}

	/**
	 * Public with a single View argument, which is the form Android requires for a click handler
	 * named in a layout's onClick attribute.
	 */
	public void onClickClose(View view) {
		DanmuSettings.getInstance().setSponsorGuideShown();
		finish();
		overridePendingTransition(0, R.anim.alpha_out);
	}

}
