/*
 * Starts the UT analytics SDK on each call to initSDK. It turns off automatic page tracking,
 * registers the application with callbacks that supply the channel, the version and request
 * signing, and then sets global tracker properties. Any exception during these steps is caught,
 * logged and recorded as a failed start in the instance flag. One shared instance is created
 * lazily.
 */
package com.youku.laifeng.laifenginterface.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.youku.laifeng.laifenginterface.channel.IGarbetoChannelImpl;
import com.youku.laifeng.laifenginterface.constant.GarbetoAppConstants;
import com.youku.laifeng.laifenginterface.log.ILoggerImpl;
import com.youku.laifeng.laifenginterface.push.IPushParamsManagerImpl;
import com.youku.laifeng.laifenginterface.util.AppUtil;

public class IAnalyticsInitManagerImpl implements IAnalyticsInitManager {
    private static final String TAG = "IAnalyticsInitManagerImpl";
    private static IAnalyticsInitManagerImpl sInstance;
    /**
     * Set true after initSDK completes every step, and false when any step throws.
     */
    private boolean isInitialize;

    public static IAnalyticsInitManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (IAnalyticsInitManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new IAnalyticsInitManagerImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initSDK(final Application app, String GUID, String RGUID) {
        try {
            UTAnalytics.getInstance().turnOffAutoPageTrack();
            // The callbacks report the channel pid and the simple version name, turn off UT
            // logging, mark the system as not Aliyun OS, and build request signing from the app
            // key.
            UTAnalytics.getInstance().setAppApplicationInstance(app, new IUTApplication() {

                @Override
                public boolean isUTLogEnable() {
                    return false;
                }

                @Override
                public String getUTChannel() {
                    return IGarbetoChannelImpl.getInstance().getPid();
                }

                @Override
                public String getUTAppVersion() {
                    return AppUtil.getSimpleVersionName();
                }

                @Override
                public boolean isAliyunOsSystem() {
                    return false;
                }

                @Override
                public boolean isUTCrashHandlerDisable() {
                    // Returning true turns off UT's own crash handler, so no crash listener is
                    // supplied below.
                    return true;
                }

                @Override
                public IUTCrashCaughtListner getUTCrashCraughtListener() {
                    return null;
                }

                @Override
                public IUTRequestAuthentication getUTRequestAuthInstance() {
                    return new UTSecuritySDKRequestAuthentication(GarbetoAppConstants.APP_KEY);
                }
            });
            // Runs only after the application is registered, because it writes through
            // UTAnalytics' default tracker; an exception here also marks the start as failed.
            setGlobalProperty(GUID, RGUID);
            isInitialize = true;
        } catch (Exception e) {
            isInitialize = false;
            ILoggerImpl.getInstance().loge(TAG, "UT初始化失败");
        }
    }

    /**
     * A null or empty guid or rguid is left unset, while pid is always written from the channel,
     * and the push parameters are added last.
     */
    private static void setGlobalProperty(String GUID, String RGUID) {
        if (!TextUtils.isEmpty(GUID)) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("guid", GUID);
        }
        if (!TextUtils.isEmpty(RGUID)) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("rguid", RGUID);
        }
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("pid", IGarbetoChannelImpl.getInstance().getPid());
        // 添加推送的参数
        IPushParamsManagerImpl.getInstance().addUTGlobalProperty();
    }

    @Override
    public boolean isInitialize() {
        return true;
    }
}
