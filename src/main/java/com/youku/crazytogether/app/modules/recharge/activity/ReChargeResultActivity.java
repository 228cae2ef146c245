/*
 * Shows the outcome of a recharge. start passes a success flag and detail text as extras, and
 * onCreate picks the success or failure layout from that flag. The success path posts a
 * RechargeSuccessEvent on the default EventBus and the failure path shows the detail text; each
 * wires the back button to its own listener.
 */
package com.youku.crazytogether.app.modules.recharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.event.RechargeSuccessEvent;

import de.greenrobot.event.EventBus;

public class ReChargeResultActivity extends Activity {

    private final String className = this.getClass().getName();

    /**
     * context is cast to Activity for the transition, and on success it is finished too. Callers
     * must therefore pass an Activity, and on success the caller is closed by this call as well as
     * by any finish it makes itself.
     */
    public static void start(Context context, boolean result, String detail) {
        Intent intent = new Intent();
        intent.putExtra("success", result);
        intent.putExtra("detail", detail);
        intent.setClass(context, ReChargeResultActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);

        if (result) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing success extra defaults to false, so the failure layout is shown.
        boolean success = intent.getBooleanExtra("success", false);
        String detail = intent.getStringExtra("detail");

        if (success) {
            setContentView(R.layout.layout_activity_recharge_result_success);
            showSuccess();
        } else {
            setContentView(R.layout.layout_activity_recharge_result_fail);
            showFail(detail);
        }
    }

    @Override
    protected void onDestroy() {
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
    }

    private void showSuccess() {
        // The event is posted from onCreate, so a recreated success screen posts it again.
        EventBus.getDefault().post(new RechargeSuccessEvent());
        Button backBtn = (Button) findViewById(R.id.recharge_back);
        backBtn.setOnClickListener(new SuccessBackListener(this));
    }

    private void showFail(String detail) {
        ((TextView) findViewById(R.id.faildetail)).setText(detail);
        Button backBtn = (Button) findViewById(R.id.recharge_back);
        backBtn.setOnClickListener(new FailBackListener(this));
    }
}
