package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.util.ToastUtil2;

/**
 * A login through a third-party site (tl_site), run while the loading screen shows. The sites'
 * sign-in SDKs are not here: the login ends at once with "service unavailable" and the screen
 * closes.
 */
public class LoginHandler {
    private final String mSite;
    private volatile boolean mCancelled;

    public LoginHandler(String site) {
        mSite = site;
    }

    public void login(final Activity activity) {
        if (mCancelled || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCancelled || activity.isFinishing()) {
                    return;
                }
                ToastUtil2.showToast(activity, activity.getString(R.string.passport_service_unavailable));
                activity.finish();
            }
        });
    }

    public void cancel() {
        mCancelled = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
