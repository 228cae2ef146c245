/*
 * Shows the outcome of a recharge. start passes the success and detail extras and finishes the
 * calling activity only on success. onCreate picks the success or fail layout from the flag. The
 * success view hands a RechargeSuccessEvent to the default EventBus and wires the back button,
 * while the fail view shows detail as error text. The activity adds itself to LibAppApplication in
 * onCreate and removes itself in onDestroy.
 */
package com.youku.crazytogether.recharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.RechargeSuccessEvent;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;

import de.greenrobot.event.EventBus;

public class ReChargeResultActivity extends Activity{
	
	public static void start(Context context, boolean success, String detail){
		Intent intent = new Intent();
		intent.putExtra("success", success);
		intent.putExtra("detail", detail);
		intent.setClass(context, ReChargeResultActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
		if (success) {
			((Activity)context).finish();
		}
	}
	
	private final String className = getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        LibAppApplication.addActivity(this);

        Intent intent = getIntent();
        // A missing success extra counts as failure, so the fail layout is shown.
        boolean success = intent.getBooleanExtra("success", false);
        String detail = intent.getStringExtra("detail");
        
        if (success) {
			setContentView(R.layout.layout_activity_recharge_result_success);
			showSuccessView();
		}
	    else {
	    	setContentView(R.layout.layout_activity_recharge_result_fail);
	    	showFailView(detail);
		}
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
        AppStatisticsUtil.onActivityResume();
    }
	
	/**
	 * 充值成功界面
	 */
	private void showSuccessView(){
		RechargeSuccessEvent event = new RechargeSuccessEvent();
	 	// Hands a new RechargeSuccessEvent to the default EventBus through its method e, once each
	 	// time a success view is built.
	 	EventBus.getDefault().e(event);
	 	
	 	Button confirmBtn = (Button)findViewById(R.id.recharge_back);
	 	confirmBtn.setOnClickListener(new SuccessBackClickListener(this));
	}
	
	private void showFailView(String errMsg){
		
		TextView errMsgView = (TextView)findViewById(R.id.faildetail);
		// detail is null when the extra is absent, and setText then shows an empty field.
		errMsgView.setText(errMsg);
		
		Button confirmBtn = (Button)findViewById(R.id.recharge_back);
		confirmBtn.setOnClickListener(new FailBackClickListener(this));
	}
	
}
