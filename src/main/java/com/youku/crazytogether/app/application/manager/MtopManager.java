/*
 * Sets up two Mtop network instances, "INNER" and "OPEN", with their app key indexes, the INNER
 * domains and the app version, then keeps the INNER one in a static field for later callers.
 * initMtop must run before getMtopInstance, which returns null until then. Only the INNER instance
 * gets a login handler, and its environment is chosen from a stored setting.
 */
package com.youku.crazytogether.app.application.manager;

import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.usercenter.passport.mtop.LoginImpl;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MtopManager {
    private static final String TAG = "MtopManager";

    /**
     * Set only by initMtop; null before that call.
     */
    private static Mtop sMtopInstance;

    /**
     * Mtop初始化
     */
    public static void initMtop() {
        MtopSetting.setAppKeyIndex("INNER", 0, 2);
        MtopSetting.setAppKeyIndex("OPEN", 0, 2);
        MtopSetting.setMtopDomain("INNER","acs.video.example", "pre-acs.video.example", "daily-acs.video.example");
        MtopSetting.setAppVersion("INNER", Utils.getEasyVersionName());
        MtopSetting.setAppVersion("OPEN", Utils.getEasyVersionName());

        LogUtil.i(TAG, "init mtop app version : " + Utils.getEasyVersionName());
        LogUtil.i(TAG, "init mtop ttid : " + ChannelUtil.getTtid(AppContext.getContext()));

        // The same ttid from ChannelUtil is passed to both instances, so both report the same
        // channel.
        sMtopInstance = Mtop.instance("INNER", CrazyTogetherApp.getInstance(), ChannelUtil.getTtid
                (AppContext.getContext()));
        // The OPEN instance is created but not kept; later code has to look it up by its name.
        Mtop.instance("OPEN", CrazyTogetherApp.getInstance(), ChannelUtil.getTtid
                (AppContext.getContext()));
        // The login handler is attached to the INNER instance only.
        RemoteLogin.setLoginImpl(sMtopInstance, new LoginImpl(AppContext.getContext()));
        //0:线上环境 1:预发环境  2:测试环境
        int nEnvMode = SettingConfig.getAliEnv();
        // Any stored value other than 1 or 2 falls to the default branch, so a value of 5 selects
        // ONLINE just as 0 does.
        switch (nEnvMode) {
            case 0:
            default:
                sMtopInstance.switchEnvMode(EnvModeEnum.ONLINE);
                break;
            case 1:
                sMtopInstance.switchEnvMode(EnvModeEnum.PREPARE);
                break;
            case 2:
                sMtopInstance.switchEnvMode(EnvModeEnum.TEST);
                break;
        }
    }

    /**
     * 获取Mtop的实例
     */
    public static Mtop getMtopInstance() {
        return sMtopInstance;
    }
}
