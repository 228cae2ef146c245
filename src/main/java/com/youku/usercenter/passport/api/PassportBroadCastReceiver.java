package com.youku.usercenter.passport.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the passport service's login broadcasts to the app side of the passport: a login ends the
 * gateway's wait with success, a cancelled login with failure, a logout or an expired session drops
 * the gateway session, a refreshed token or cookie drops the cached session data.
 */
public class PassportBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "passport_user_login":
                Passport.clearLoginState();
                break;
            case "passport_login_cancel":
                Passport.clearLoginStateOnFailure();
                break;
            case "passport_user_logout":
            case "passport_expire_logout":
                Passport.clearSession();
                break;
            case "passport_token_refreshed":
            case "passport_cookie_refreshed":
                Passport.clearSessionCache();
                break;
            default:
                break;
        }
        Passport.dispatchEventName(action);
    }
}
