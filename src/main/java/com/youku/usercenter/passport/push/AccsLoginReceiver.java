/*
 * Handles a broadcast whose data extra holds JSON with a payload string, parses that payload into
 * an AccsLoginMessageModel and, for type logoutEventType, logs the user out with source accs.
 * After the logout it either shows a BaseCommentModel dialog with the message's title and content
 * or starts the login flow, in both cases only when isAppInForeground reports true. Any exception
 * raised while parsing or handling is caught and printed, so a malformed message stops processing
 * without escaping onReceive.
 */
package com.youku.usercenter.passport.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.b;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.config.SwitchConfig;

public class AccsLoginReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    @Override
    @SuppressLint("LongLogTag")
    public void onReceive(Context context , Intent intent){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57149")) {
            change.ipc$dispatch("57149", new Object[] {this, context, intent });
            return;
        }

        if (intent == null){
            return;
        }

        try {
            String data1 = intent.getStringExtra("data");
            Logger.e("YKLogin.AccsLoginReceiver", "content = " + intent.getStringExtra("data"));
            JSONObject jsonObject = JSONObject.parseObject(data1);
            String data2 = jsonObject.getString("payload");

            // The payload is a JSON string nested inside the outer object, so it is parsed a
            // second time, into the model class.
            AccsLoginMessageModel accsLoginMessageModel = JSON.parseObject(data2, AccsLoginMessageModel.class);
            if (accsLoginMessageModel == null) return;

            if(TextUtils.equals(accsLoginMessageModel.type,"logoutEventType")){
                // Logout runs for every logoutEventType message before any UI decision, whether or
                // not the app is in the foreground.
                PassportManager.getInstance().logout("accs");

                //线上通过开关关闭accs弹窗的处理
                if (!SwitchConfig.isEnabled("rollback_accs_dialog") && !TextUtils.isEmpty(accsLoginMessageModel.content) && !TextUtils.isEmpty(accsLoginMessageModel.title)) {
                    // The dialog needs the rollback_accs_dialog switch off and both content and
                    // title non-empty; when any of these fails, the else branch opens login
                    // instead.
                    if (isAppInForeground()) {
                        new BaseCommentModel().show(context, accsLoginMessageModel);
                    }
                } else {
                    if (isAppInForeground()) {
                        PassportManager.getInstance().startLogin(context, "accs_logout");
                    }
                }
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    public static boolean isAppInForeground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57161")) {
            return ((Boolean)(change.ipc$dispatch("57161", new Object[0] )));
        }

        // Starts as true, so if reading the saved state throws, the app is treated as being in the
        // foreground.
        boolean savedState = true;
        try {
            // A missing isInBackground key reads as false, which also counts as foreground.
            savedState = !b.aoC().getBoolean("isInBackground", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return savedState;
    }
}
