/*
 * Starts registration through a_2 and finishes at once, keeping PassportManager's registering flag
 * set only while onCreate runs. If the passport is not initialized, it shows a toast and hands the
 * intent's data and extras to deferNavigation. It also suppresses the navigation that finish would
 * otherwise do. finish then records a success event whenever a user is logged in.
 */
package com.youku.usercenter.passport.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.model.RegistParam;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.a_2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ToastUtil2;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
    private static transient IpChange $ipChange;
    /**
     * Cleared only on the not-initialized path, so finish skips navigating when the intent was
     * deferred.
     */
    private boolean shouldNavigate = true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "57356")) {
            $ipChange.ipc$dispatch("57356", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The flag is set before the init check, and both paths below clear it.
        PassportManager.getInstance().setRegistering(true);
        if (!PassportManager.getInstance().isInit()) {
            ToastUtil2.showNotInitializedToast(this);
            shouldNavigate = false ;
            Intent intent = getIntent();
            if (intent != null) {
                PassportManager.deferNavigation(this, intent.getDataString(), intent.getExtras());
            }
            PassportManager.getInstance().setRegistering(false);
            finish();
            return;
        }
        RegistParam param = new RegistParam();
        // The param carries the site from a_2.getLoginSite and is passed to a_2.a before the
        // registering flag is cleared.
        param.registSite = a_2.getLoginSite();
        a_2.a(param);
        PassportManager.getInstance().setRegistering(false);
        finish();
    }

    /**
     * Runs super.finish first, then navigates if allowed. On either path it logs the
     * register-success event when a user is logged in at that moment.
     */
    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "57359")) {
            $ipChange.ipc$dispatch("57359", new Object[]{this});
            return;
        }
        super.finish();
        if (shouldNavigate) {
            if (PassportManager.getInstance().isLogin()) {
                MiscUtil.navUrlAndCatchException(this, "");
            }else {
                MiscUtil.navUrlAndCatchException(this, "");
            }
        }

        if (PassportManager.getInstance().isLogin()) {
            PassportTracker.trackCustomEvent("page_regpassport2", "YKRegisterFinishRegisterSuccess","a2h21.8281891.11.2", new HashMap<String,String>());
        }
    }
}
