/*
 * Gives each dependency interface a typed static accessor that delegates to
 * GarbetoInstancesFactory.getService, so callers never cast or build names themselves. Each call
 * returns the registered instance if there is one, else the reflectively created Impl instance,
 * which the factory caches. If neither exists the accessor returns null. init is the one member
 * that acts on the result instead of returning it, running the setup of GarbetoInterface.
 */
package com.youku.laifeng.laifenginterface;

import android.app.Application;

import com.youku.laifeng.debugkits.api.DebugKit;
import com.youku.laifeng.laifenginterface.alarm.IGarbetoAppAlarm;
import com.youku.laifeng.laifenginterface.analytics.IAnalyticsInitManager;
import com.youku.laifeng.laifenginterface.analytics.IGarbetoAnalytics;
import com.youku.laifeng.laifenginterface.app.IAppInfo;
import com.youku.laifeng.laifenginterface.channel.IGarbetoChannel;
import com.youku.laifeng.laifenginterface.core.IRemoteConfig;
import com.youku.laifeng.laifenginterface.core.ISpLocalConfig;
import com.youku.laifeng.laifenginterface.log.ILogger;
import com.youku.laifeng.laifenginterface.log.IRemoteLogger;
import com.youku.laifeng.laifenginterface.nav.IGarbetoNav;
import com.youku.laifeng.laifenginterface.netstaet.INetStateChange;
import com.youku.laifeng.laifenginterface.push.IPushParamsManager;
import com.youku.laifeng.laifenginterface.third.IThirdPlatform;
import com.youku.laifeng.laifenginterface.websocket.IGarbetoLogIOPrint;

/**
 * Description: 封装获取依赖组件对象的方法
 */
public class GarbetoInvoker {

    //应用信息
    public static IAppInfo appInfo() {
        // Like every accessor here, this returns the factory result unchecked, so callers must
        // handle null when no implementation is available.
        return GarbetoInstancesFactory.getService(IAppInfo.class);
    }

    //推送信息
    public static IPushParamsManager pushParams() {
        return GarbetoInstancesFactory.getService(IPushParamsManager.class);
    }

    //日志工具类
    public static ILogger logger() {
        return GarbetoInstancesFactory.getService(ILogger.class);
    }

    //远程日志工具类
    public static IRemoteLogger remoteLogger() {
        return GarbetoInstancesFactory.getService(IRemoteLogger.class);
    }

    //统计工具类初始化
    public static IAnalyticsInitManager analyticsInitManager() {
        return GarbetoInstancesFactory.getService(IAnalyticsInitManager.class);
    }

    //统计工具类
    public static IGarbetoAnalytics analytics() {
        return GarbetoInstancesFactory.getService(IGarbetoAnalytics.class);
    }

    //告警
    public static IGarbetoAppAlarm alarm() {
        return GarbetoInstancesFactory.getService(IGarbetoAppAlarm.class);
    }

    //远程配置
    public static IRemoteConfig remoteConfig() {
        // Nothing is cached in this class, so a later registerService replacement is seen on the
        // next call.
        return GarbetoInstancesFactory.getService(IRemoteConfig.class);
    }

    //本地配置
    public static ISpLocalConfig spLocalConfig() {
        return GarbetoInstancesFactory.getService(ISpLocalConfig.class);
    }

    //页面路由工具类
    public static IGarbetoNav nav() {
        return GarbetoInstancesFactory.getService(IGarbetoNav.class);
    }

    //初始化
    public static void init(Application application) {
        // This is dereferenced directly, so a missing implementation throws NullPointerException.
        // GarbetoInterfaceImpl has no getInstance, so the factory creates it through its no-arg
        // constructor and caches it.
        GarbetoInstancesFactory.getService(GarbetoInterface.class).init(application);
    }

    //渠道信息
    public static IGarbetoChannel channelHelper() {
        return GarbetoInstancesFactory.getService(IGarbetoChannel.class);
    }

    //第三方平台
    public static IThirdPlatform thirdPlatform() {
        return GarbetoInstancesFactory.getService(IThirdPlatform.class);
    }

    //网络状态(特殊)
    public static INetStateChange netStateChange() {
        return GarbetoInstancesFactory.getService(INetStateChange.class);
    }

    //WebSocket
    public static IGarbetoLogIOPrint logIOPrint() {
        return GarbetoInstancesFactory.getService(IGarbetoLogIOPrint.class);
    }

    //开发调试
    public static DebugKit debugKits() {
        // DebugKit is in another package, so its default lookup targets DebugKitImpl in
        // com.youku.laifeng.debugkits.api.
        return GarbetoInstancesFactory.getService(DebugKit.class);
    }

}
