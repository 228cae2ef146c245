/*
 * Base activity for the login module. It shows a fixed layout, records whether it has been paused
 * yet, and on destroy releases the shared LoginController and reports its exit to the
 * ILoginActivity service found through ServiceLocator.
 */
package com.youku.laifeng.module.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.login.ILoginActivity;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.controller.LoginController;

/**
 * 登陆module基础Activity
 */
public class LoginBaseActivity extends Activity {
    private static transient /* synthetic */ IpChange $ipChange;
    int type = 4;
    boolean isLogin = false;
    /**
     * Fetched once when the activity object is built, so this field holds the same instance that
     * onDestroy releases.
     */
    LoginController loginManager = LoginController.getInstance();
    /**
     * True only until the first onPause; after that it stays false for the rest of this activity's
     * life.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "12864")) {
            $ipChange.ipc$dispatch("12864", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_activity_test);

    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "12866")) {
            $ipChange.ipc$dispatch("12866", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "12868")) {
            $ipChange.ipc$dispatch("12868", new Object[]{this});
            return;
        }
        super.onPause();
        // Set after super.onPause, so from the first pause onward isFirst reads false, including
        // in later resumes.
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "12870")) {
            $ipChange.ipc$dispatch("12870", new Object[]{this});
            return;
        }
        // The base class runs its own destroy steps before the controller is released and the
        // login service is told.
        super.onDestroy();
        // The LoginManager instance taken at field init is released here. The ILoginActivity
        // service is then told that this activity has left.
        loginManager.release();

        ServiceLocator.getService(ILoginActivity.class).onPause(this);
    }
}
