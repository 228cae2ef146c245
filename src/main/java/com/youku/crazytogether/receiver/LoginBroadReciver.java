/*
 * Handles login broadcasts. When the type extra equals "1", the token bundle extra is passed to
 * Oauth2AccessToken.parseAccessToken; any other type does nothing.
 */
package com.youku.crazytogether.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class LoginBroadReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String intentToken = intent.getStringExtra("type");

        if (!intentToken.equals("0") && intentToken.equals("1")) {
            Bundle bundle = intent.getBundleExtra("token");
            Oauth2AccessToken.parseAccessToken(bundle);
        }

    }

}
