/*
 * Shows a screen with a detail message passed in through start() and two buttons, cancel and
 * confirm, each handled by a listener class built with this activity. The activity registers with
 * LibAppApplication in onCreate and removes itself in onDestroy. It also reports pause and resume
 * to the analytics agent.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;

public class WeixinInstallNewActivity extends Activity{

	private final String tag = "WeixinInstallNewActivity";
	
	/**
	 * The context must be an Activity, because it is cast to one for the fade animation after
	 * startActivity.
	 */
	public static void start(Context context,String detail) {
		Intent intent = new Intent();
		intent.putExtra("detail", detail);
		intent.setClass(context, WeixinInstallNewActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    LibAppApplication.addActivity(this);
	    
		setContentView(R.layout.layout_activity_weixin_dl);
		
	    // A missing extra gives null, which the TextView shows as empty text.
	    String detail = this.getIntent().getStringExtra("detail");

        TextView detailText = (TextView)this.findViewById(R.id.layact_wxinstalln_detail);
        detailText.setText(detail);
        
        Button cancelBtn = (Button)this.findViewById(R.id.layact_wxinstalln_cancel);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        
        Button confirmBtn = (Button)this.findViewById(R.id.layact_wxinstalln_confirm);
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		LibAppApplication.removeActivity(this);
		super.onDestroy();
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
		AppStatisticsUtil.onResume();
	}
}
