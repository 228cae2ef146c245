/*
 * Activity that shows the lf_activity_publicnumber_attention_page layout under a toolbar titled
 * "娱乐号动态" at size 18. The back button finishes it with the left fade animations. launch starts it
 * with a right fade and casts the context to Activity, so callers must pass an Activity. onResume
 * and onPause report the activity to the IUgcStatistics service obtained from LaifengService.
 */
package com.youku.laifeng.module.ugc.attention.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.module.ugc.attention.R;

public class MyAllPublicNumberAttentionActivity extends FragmentActivity{
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyAllPublicNumberAttentionActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lf_activity_publicnumber_attention_page);
		this.initActionBar();
	}

	private void initActionBar()
	{
		CommonToolBarLayout frameLayout = (CommonToolBarLayout)this.findViewById(R.id.lf_actionbar_myattention);
		frameLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
			@Override
			public void leftClick(View v) {
				MyAllPublicNumberAttentionActivity.this.finish();
				MyAllPublicNumberAttentionActivity.this.overridePendingTransition(R.anim.activity_left_fade_in,R.anim.activity_left_fade_out);
			}

			@Override
			public void rightClick(View v) {


			}
		});
        // The title is set in code, with size 18 and the lf_color_424448 color resource.
        frameLayout.setTitleText(18,R.color.lf_color_424448,"娱乐号动态");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Each pause is reported to the statistics service, paired with the onResume call below.
		LaifengService.getService(IUgcStatistics.class).onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		LaifengService.getService(IUgcStatistics.class).onResume(this);
	}
}
