package com.youku.laifeng.module.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.module.login.passport.LoginStateManager;

/**
 * Entry of the app's login: opens the login screen, answers whether the user is signed in, and
 * hands out the session tokens that requests carry as cookies.
 */
public class LFLoginManager {

    public static final int REQUEST_CODE_LOGIN = 0x1f01;

    private static final LFLoginManager sInstance = new LFLoginManager();

    public static LFLoginManager getInstance() {
        return sInstance;
    }

    /** Opens the login screen; from an Activity it is started for a result. */
    public void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** A login screen started by gotoLogin that came back with a signed-in user. */
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK && isLogin()) {
            LoginStateManager.getInstance().notifyLogin();
        }
    }

    public boolean isLogin() {
        return LoginController.getInstance().isLogin();
    }

    public void logout() {
        LoginController.getInstance().logout();
    }

    public String getSToken() {
        return LoginSessionUtils.getSToken();
    }

    public String getYktk() {
        return LoginSessionUtils.getPassportYktk();
    }

    public String getYkUid() {
        return LoginController.getInstance().getUserId();
    }
}
