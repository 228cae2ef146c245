package com.youku.laifeng.baselib.support.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * App-wide broadcasts (Context.sendBroadcast), for receivers registered with
 * Context.registerReceiver.
 */
public class BroadcastSender {

    /**
     * The result of a WeChat payment; the code (0 = paid) is under EXTRA_PAY_RESULT_CODE.
     */
    public static final String ACTION_PAY_RESULT = "com.youku.laifeng.action.PAY_RESULT";
    public static final String EXTRA_PAY_RESULT_CODE = "pay_result_code";

    public static void sendWXPayResult(Context context, int errCode) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra(EXTRA_PAY_RESULT_CODE, errCode);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A push that opens the app arrived (action type 0).
     */
    public static final String ACTION_PUSH = "com.youku.laifeng.action.PUSH";

    public static void sendPushBroadcast(Context context) {
        Intent intent = new Intent(ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
