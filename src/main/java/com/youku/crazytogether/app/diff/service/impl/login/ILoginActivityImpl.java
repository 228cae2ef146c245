/*
 * Forwards login-screen lifecycle calls and button taps to two analytics back ends: Umeng sessions
 * and LFStatistics events on one side, and the UT login tracker on the other. The lifecycle
 * methods follow an Activity's resume/pause order. Each click method sends one event id to each
 * tracker.
 */
package com.youku.crazytogether.app.diff.service.impl.login;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.login.ILoginActivity;

public class ILoginActivityImpl implements ILoginActivity {

    @Override
    public void onResume(Context mContext) {
        MobclickAgent.onResume(mContext);
        // UT page views need an Activity, so a plain Context still reaches Umeng but is skipped by
        // UT.
        if (mContext instanceof Activity) {
            UTManager.LOGIN.pv_onResume((Activity) mContext);
        }
    }

    @Override
    public void onPause(Context mContext) {
        MobclickAgent.onPause(mContext);
        MyLog.i("login UT  on pause");
        // This is the same check as in onResume, so a pause is reported to UT only for contexts
        // whose resume was also reported there.
        if (mContext instanceof Activity) {
            MyLog.i("context is Activity on pause");
            UTManager.LOGIN.pv_onPause((Activity) mContext);
        }
    }

    @Override
    public void onLoginClick() {
        // Each click method mirrors the same action into both trackers, so changing one event id
        // leaves the other tracker's record unchanged.
        LFStatistics.onEvent("login_register_click_garbeto");
        // UT
        UTManager.LOGIN.page_laifenglogin_login();
    }

    @Override
    public void onRegisterClick() {
        LFStatistics.onEvent("login_register_click_register");
        // UT
        UTManager.LOGIN.page_laifenglogin_register();
    }

    @Override
    public void onQQLoginClick() {
        LFStatistics.onEvent("login_register_click_qq");
        // UT
        UTManager.LOGIN.page_laifenglogin_qq();
    }

    @Override
    public void onWeixinLoginClick() {
        LFStatistics.onEvent("login_register_click_weixin");
        // UT
        UTManager.LOGIN.page_laifenglogin_weixin();
    }

    @Override
    public void onWeiboClick() {
        LFStatistics.onEvent("login_register_click_weibo");
        // UT
        UTManager.LOGIN.page_laifenglogin_weibo();
    }
}
