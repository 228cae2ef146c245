/*
 * Relays WeChat pay result broadcasts to the owning ReChargeCatalogueConfirmActivity by sending
 * numbered messages to its handler, a PayHandler.
 */
package com.youku.crazytogether.recharge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.constants.FollowActions;

public class ReChargeCatalogueConfirmActivity$ReceiveBroadCast extends BroadcastReceiver {

    /**
     * This is the activity whose handler receives the results; the activity registers this
     * receiver in onCreate and unregisters it in onDestroy.
     */
    final ReChargeCatalogueConfirmActivity activity;

    public ReChargeCatalogueConfirmActivity$ReceiveBroadCast(ReChargeCatalogueConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("ReChargeCatalogueConfirmActivity", "onReceive:" + intent.getAction());

        String action = intent.getAction();
        if (action.equals(FollowActions.ACTION_WX_PAY_RESULT)) {
            // A missing code defaults to -1, so only an explicit 0 counts as success and sends
            // message 6 plus an analytics event. Every other code sends message 7 with an empty
            // obj.
            int code = intent.getIntExtra(FollowActions.EXTRA_WX_PAY_CODE, -1);
            if (code == 0) {
                Message msg = new Message();
                msg.what = 6;
                activity.handler.sendMessage(msg);
                MobclickAgent.onEvent(activity, "payment_wx_finished");
            } else {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = "";
                activity.handler.sendMessage(msg);
            }
        }
    }
}
