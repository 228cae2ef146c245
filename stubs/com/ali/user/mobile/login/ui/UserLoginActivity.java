// Stand-in for the account SDK's own login screen (com.ali.user.mobile, not served). The SDK's
// screens are not here: the screen hosts the login page that the app names (PARAM_FRAGMENT, a page
// of the app on the SDK's login pages); without one it closes at once, without a login.
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class UserLoginActivity extends AppCompatActivity {
    public static final String PARAM_LOGIN_PARAM = "PARAM_LOGIN_PARAM";
    public static final String PARAM_FRAGMENT = "PARAM_FRAGMENT";

    public static Intent getCallingIntent(Context context, String loginParam, boolean fullLogin, boolean forceNormalMode) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra(PARAM_LOGIN_PARAM, loginParam);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra(PARAM_FRAGMENT);
        if (page == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, page, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
