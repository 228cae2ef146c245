// Stand-in for the account SDK's own login screen (com.ali.user.mobile, not served). The SDK's
// screens are not here: the screen closes at once, without a login.
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UserLoginActivity extends Activity {
    public static final String PARAM_LOGIN_PARAM = "PARAM_LOGIN_PARAM";

    public static Intent getCallingIntent(Context context, String loginParam, boolean fullLogin, boolean forceNormalMode) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra(PARAM_LOGIN_PARAM, loginParam);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
