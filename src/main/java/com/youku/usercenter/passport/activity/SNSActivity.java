/*
 * Hosts a social-network login. After the passport init check it reads the tl_site and from
 * extras, starts SnsLoginHelper with them and registers itself with the service for SNS callbacks.
 * Activity results are forwarded to the helper. The callbacks either pass success to
 * MiscUtil.handleSuccess or close the activity, with a toast on cancel. onDestroy releases the
 * helper and unregisters the callback.
 */
package com.youku.usercenter.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ali.user.mobile.log.TLogAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.FingerPrintCallbacks;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.sns.SnsLoginHelper;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ToastUtil2;

public class SNSActivity extends BaseActivity implements FingerPrintCallbacks.SnsCallback{

    private static transient IpChange $ipChange;
    private SnsLoginHelper snsLogin;
    protected String tlSite;
    protected String mFrom;
    /**
     * Time in milliseconds of the last accepted start; it begins at 0 for each new instance.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "57387")) {
            $ipChange.ipc$dispatch("57387", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Not initialized: it finishes before the helper exists, so onActivityResult and onDestroy
        // find snsLogin null.
        if (!PassportManager.getInstance().isInit()) {
            ToastUtil2.showNotInitializedToast(this);
            finish();
            return;
        }
        long temTime = System.currentTimeMillis();
        // A start less than 1000 ms after the previous accepted one returns without starting a
        // login or registering the callback.
        if(temTime - mLastClickTime < 1000){
            Log.e("YKLogin.PassportManager", "click login many times");
            TLogAdapter.e("YKLogin.PassportManager", "click login many times,just return");
            return;
        }
        mLastClickTime = temTime;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                tlSite = intent.getStringExtra("tl_site");
                mFrom = intent.getStringExtra("from");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The helper is created and started before the callback is registered. If registration
        // throws, the activity finishes, and onDestroy then destroys the helper.
        snsLogin = new SnsLoginHelper(this, mFrom);
        snsLogin.startLogin(tlSite);

        try {
            PassportManager.getInstance().getService().registerSnsCallback(this);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "57388")) {
            $ipChange.ipc$dispatch("57388", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The null check is needed because onCreate can return before the helper exists.
        if (snsLogin != null) {
            snsLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "57389")) {
            $ipChange.ipc$dispatch("57389", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (snsLogin != null) {
            snsLogin.destroy();
        }
        try {
            // Unregistering is attempted even if registration never happened; any exception is
            // printed.
            PassportManager.getInstance().getService().unregisterSnsCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleSuccess(boolean isLogin) {
        if (AndroidInstantRuntime.support($ipChange, "57390")) {
            $ipChange.ipc$dispatch("57390", new Object[]{this, isLogin});
            return;
        }
        MiscUtil.handleSuccess(this, isLogin);
    }

    @Override
    public void onCloseRequested() {
        if (AndroidInstantRuntime.support($ipChange, "57391")) {
            $ipChange.ipc$dispatch("57391", new Object[]{this});
            return;
        }
        finish();
    }

    @Override
    public void onLoginCancelled(int loginType) {
        if (AndroidInstantRuntime.support($ipChange, "57392")) {
            $ipChange.ipc$dispatch("57392", new Object[]{this, loginType});
            return;
        }
        ToastUtil2.showToast(
                SNSActivity.this, getResources().getString(R.string.passport_sns_login_cancel));
        finish();
    }
}
