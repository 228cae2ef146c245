/*
 * Runs the app's start-up and login-time set-up of push, logging, messaging and ad-conversion
 * services. initInMainProcess and initInChannelProcess both bring up ACCS, TLog and Agoo in that
 * order; the main process first stores the context in GlobalClientInfo and starts ForeBackManager.
 * asyncInit moves further work onto LiveRoomThreadPool and ends with a one-time ad conversion
 * report, whose POST is retried through the static reportQQAdRetryTime counter. initRongCloud and
 * unInitRongCloudAfterLogout read the stored login on a pool thread and hand the IM client call to
 * the caller's Handler.
 */
package com.youku.crazytogether.app.application.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.AccsException;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ForeBackManager;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.youku.crazytogether.app.modules.taobaosdk.accs.AccsHelper;
import com.youku.crazytogether.app.modules.taobaosdk.constants.TLogConstants;
import com.youku.crazytogether.app.modules.taobaosdk.tlog.TLogHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.ugc.frame.AnimationManager;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;

public class InitManager {
    /**
     * Checked at the top of every static method here: when AndroidInstantRuntime.support reports
     * true for that method's id, the call goes to ipc$dispatch with the same arguments and the
     * body below does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Tag for the android.util.Log calls in reportQQAd and postQQAd; the asyncInit log lines pass
     * the same text as a literal.
     */
    private static final String TAG = "CrazyTogetherApp";

    /**
     * Conversion endpoint template; reportQQAd swaps the {appid} placeholder for the qq_ad_appid
     * meta-data value, so an app id of 123 gives a path ending in /conv/app/123/conv.
     */
    private static final String API_QQ_AD = "https://t.gdt.qq.com/conv/app/{appid}/conv";

    public static void initInMainProcess(Application mContext) {
        if (AndroidInstantRuntime.support($ipChange, "16361")) {
            $ipChange.ipc$dispatch("16361", new Object[]{mContext});
            return;
        }
        // The context is stored and ForeBackManager started before initAccs, so both are in place
        // when ACCS is set up; the channel-process path skips these two steps.
        GlobalClientInfo.mContext = mContext;
        //accs initializing
        ForeBackManager.getManager().initialize(mContext);

        // Order is ACCS, then TLog, then Agoo, so TaobaoRegister.register in initAgoo runs only
        // after AccsHelper.init has returned.
        initAccs(mContext);
        initTLog(mContext);
        initAgoo(mContext);
    }

    public static void initInChannelProcess(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16366")) {
            $ipChange.ipc$dispatch("16366", new Object[]{application});
            return;
        }
        // Same three steps as the main process, without setting GlobalClientInfo.mContext or
        // starting ForeBackManager.
        initAccs(application);
        initTLog(application);
        initAgoo(application);
    }

    /**
     * Returns at once; the work runs later on a LiveRoomThreadPool thread, so callers must not
     * expect global info, level data or animations to be ready when this returns.
     */
    public static void asyncInit(final Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16369")) {
            $ipChange.ipc$dispatch("16369", new Object[]{application});
            return;
        }
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "16455")) {
                    $ipChange.ipc$dispatch("16455", new Object[]{this});
                    return;
                }
                //umeng
                UMConfigure.init(application, "YOUR_UMENG_APP_KEY", ChannelUtil.getDataChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);


                // Steps run one after another on the pool thread; each success log follows only a
                // call that returned normally, and an exception in any step ends the task and
                // skips the steps after it.
                GlobalInfo.pullGlobalInfo(application);
                LogUtil.i("CrazyTogetherApp", "crazytogetherapp GlobalInfo.pullGlobalInfo success");
                initMessageLib(application);
                LogUtil.i("CrazyTogetherApp", "crazytogetherapp initMessageLib success");
                fetchLevel();
                LogUtil.i("CrazyTogetherApp", "crazytogetherapp fetchLevel success");
                initUGCBase();
                LogUtil.i("CrazyTogetherApp", "crazytogetherapp initUGCBase success");
                // Last step of the task; it returns early without a network, on any run after the
                // first, on missing meta-data or on a channel mismatch.
                reportQQAd(application);
                // getTestDeviceInfo is called twice here, so device id and MAC are each read two
                // times; either may print as null when reading fails.
                LogUtil.d("umengtest", "1 : " + getTestDeviceInfo(application)[0] + " 2 : " + getTestDeviceInfo(application)[1]);
            }
        });
    }

    /**
     * Returns a two-entry array holding the device id then the MAC address, both read through
     * Umeng's DeviceConfig.
     */
    public static String[] getTestDeviceInfo(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "16374")) {
            return (String[]) $ipChange.ipc$dispatch("16374", new Object[]{context});
        }
        // Entries start as null and stay so when context is null; an exception from either read is
        // swallowed, so if getMac throws, index 0 keeps the id and index 1 stays null.
        String[] device_infos = new String[2];
        if (context != null) {
            try {
                device_infos[0] = DeviceConfig.getDeviceIdForGeneral(context);
                device_infos[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return device_infos;
    }

    /**
     * Only delegates to initRongCloud with the same application and handler.
     */
    public static void initAfterLogin(Application application, Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "16381")) {
            $ipChange.ipc$dispatch("16381", new Object[]{application, handler});
            return;
        }
        initRongCloud(application, handler);
    }


    public static void initRongCloud(final Application application, final Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "16389")) {
            $ipChange.ipc$dispatch("16389", new Object[]{application, handler});
            return;
        }
        // RongIMClient.init runs on the calling thread before the background task is queued, so it
        // happens for every caller whatever login is stored.
        RongIMClient.init(application);
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "16291")) {
                    $ipChange.ipc$dispatch("16291", new Object[]{this});
                    return;
                }
                // The login database is read on the pool thread; nothing further happens when no
                // stored login exists or its mUserType is not 2.
                LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(application).isAnyLoginInfo();
                if (userInfo != null && userInfo.mUserType == 2) {
                    // LFIMClient init is posted to the given Handler, so it runs on that Handler's
                    // thread rather than the pool thread.
                    handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "16277")) {
                                $ipChange.ipc$dispatch("16277", new Object[]{this});
                                return;
                            }
                            LFIMClient.getProxy().init();
                        }
                    });
                }
            }
        });

    }

    /**
     * Mirrors initRongCloud without the RongIMClient.init step: the same type 2 login check on a
     * pool thread, then LFIMClient logout posted to the handler.
     */
    public static void unInitRongCloudAfterLogout(final Application application, final Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "16392")) {
            $ipChange.ipc$dispatch("16392", new Object[]{application, handler});
            return;
        }
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "16270")) {
                    $ipChange.ipc$dispatch("16270", new Object[]{this});
                    return;
                }
                LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(application).isAnyLoginInfo();
                if (userInfo != null && userInfo.mUserType == 2) {
                    handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "16353")) {
                                $ipChange.ipc$dispatch("16353", new Object[]{this});
                                return;
                            }
                            LFIMClient.getProxy().logout();
                        }
                    });
                }
            }
        });

    }

    private static void initTLog(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16395")) {
            $ipChange.ipc$dispatch("16395", new Object[]{application});
            return;
        }
        // Debug builds get the test app key and other builds the release key; the version name
        // from Utils is passed with it.
        TLogHelper.init(application, DebugHelp.isDebugBuild() ? TLogConstants.ACCS_APPKEY_TEST : TLogConstants.ACCS_APPKEY, Utils.getVersionName());
    }

    private static void initAccs(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16396")) {
            $ipChange.ipc$dispatch("16396", new Object[]{application});
            return;
        }
        AccsHelper.init(application);
    }

    private static void initAgoo(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16418")) {
            $ipChange.ipc$dispatch("16418", new Object[]{application});
            return;
        }
        try {
            // Registers with the release ACCS_APPKEY in every build, unlike initTLog, and the
            // outcome arrives later through the IRegister callbacks.
            TaobaoRegister.register(application, "default", TLogConstants.ACCS_APPKEY, "", "", new IRegister() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(String deviceToken) {
                    if (AndroidInstantRuntime.support($ipChange, "16321")) {
                        $ipChange.ipc$dispatch("16321", new Object[]{this, deviceToken});
                        return;
                    }
                    // Success and failure are only written to the remote logger; the device token
                    // is not stored by this code.
                    GarbetoInvoker.remoteLogger().logi("TaobaoIntentService", "onSuccess: " + deviceToken);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    if (AndroidInstantRuntime.support($ipChange, "16323")) {
                        $ipChange.ipc$dispatch("16323", new Object[]{this, errorCode, errorMsg});
                        return;
                    }
                    GarbetoInvoker.remoteLogger().logi("TaobaoIntentService", "onFailure: " + errorCode + ", s2: " + errorMsg);
                }
            });
        } catch (AccsException e) {
            // An AccsException from register is printed and dropped, so start-up carries on past
            // this step.
            e.printStackTrace();
        }
    }

    private static void initMessageLib(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16432")) {
            $ipChange.ipc$dispatch("16432", new Object[]{application});
            return;
        }
        // The returned instance is not kept; only the getInstance call is needed here.
        NotifyBoxManager.getInstance(application);
    }

    private static void initUmengTJ(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16436")) {
            $ipChange.ipc$dispatch("16436", new Object[]{application});
            return;
        }
        DebugHelp.isDebugBuild();
    }

    private static void fetchLevel() {
        if (AndroidInstantRuntime.support($ipChange, "16440")) {
            $ipChange.ipc$dispatch("16440", new Object[0]);
            return;
        }
        // Delegates to the LevelProxy singleton; asyncInit calls this on the pool thread.
        LevelProxy.getInstance().fetchLevel();
    }

    private static void initUGCBase() {
        if (AndroidInstantRuntime.support($ipChange, "16442")) {
            $ipChange.ipc$dispatch("16442", new Object[0]);
            return;
        }
        AnimationManager.init();
    }

    /**
     * Counts failed POSTs for the current conversion report; reportQQAd resets it to 0 and
     * postQQAd stops once it reaches 2. It is static and shared by every call.
     */
    private static int reportQQAdRetryTime = 0;

    /**
     * Sends a conversion report only on a first run with a network, with qq_ad_* meta-data present
     * and the APK channel listed in qq_ad_channels; any failed check returns without sending.
     */
    private static void reportQQAd(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "16445")) {
            $ipChange.ipc$dispatch("16445", new Object[]{application});
            return;
        }
        //网络不可用
        if (!com.alibaba.analytics.core.network.NetworkUtil.isNetworkAvailable(application)) {
            return;
        }

        //非第一次运行
        if (!CommonSettingRecode.getInstance().isFirstRun()) {
            // isFirstRun is read a second time just for this log line.
            Log.d(TAG, "reportQQAd------CommonSettingRecode.getInstance().isFirstRun()=" + CommonSettingRecode.getInstance().isFirstRun());
            return;
        }
        Log.d(TAG, "reportQQAd------1");
        String qqAdAppid;
        String qqAdAccountId;
        String qqAdSignKey;
        String qqAdChannels;
        try {
            // A missing Bundle throws the IllegalArgumentException below, which the same catch
            // handles, so it and a failed package lookup both end with a log and a return.
            ApplicationInfo app_info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app_info.metaData;
            if (bundle != null) {
                qqAdAppid = String.valueOf(bundle.get("qq_ad_appid"));
                qqAdAccountId = String.valueOf(bundle.get("qq_ad_account_id"));
                qqAdSignKey = String.valueOf(bundle.get("qq_ad_sign_key"));
                qqAdChannels = String.valueOf(bundle.get("qq_ad_channels"));
            } else {
                //自己弄个异常
                throw new IllegalArgumentException("请在Application中设置meta-data");
            }
        } catch (Exception e) {
            Log.e(TAG, "metadata get qq_ad error!");
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "reportQQAd------2");
        if (TextUtils.isEmpty(qqAdChannels)) { //无渠道的话直接返回
            return;
        }
        //判断渠道匹配
        String channelId = ChannelUtil.getDataChannel();
        Log.d(TAG, "reportQQAd------apk channelId=" + channelId);
        boolean bChannelMatch = false;
        // Channels are comma-separated and compared with exact equals and no trimming: with "a,b"
        // a channel of b matches, but with "a, b" the entry is " b" and b does not match.
        String[] qqAdChannelArray = qqAdChannels.split(",");
        for (String s : qqAdChannelArray) {
            if (channelId.equals(s)) {
                bChannelMatch = true;
                break;
            }
        }
        if (!bChannelMatch) { //渠道不匹配直接返回
            return;
        }

        // Each new report starts with a fresh retry count before its first POST.
        reportQQAdRetryTime = 0;
        String clientip = com.alibaba.analytics.core.network.NetworkUtil.getLocalIpAddress(application);
        // Conversion time is whole seconds since the epoch; integer division drops the
        // milliseconds, so 5999 ms becomes "5".
        String conv_time = String.valueOf(System.currentTimeMillis() / 1000);
        String muid = Utils.getIMEI();
        // muid is the IMEI lowercased, MD5-hashed and lowercased again; with no IMEI it is the
        // empty string, and that value goes into both the signature and the form.
        if (muid != null) {
            muid = MD5Util.ToMD5(muid.toLowerCase()).toLowerCase();
        } else {
            muid = "";
        }
        // The signed string lists the fields in a fixed order with click_id empty and sign_key
        // last; the key itself is not posted, only the lowercase MD5 of this string as encstr.
        String str = "app_type=ANDROID&click_id=" + "" + "&client_ip=" + clientip + "&conv_time=" + conv_time + "&muid=" + muid + "&sign_key=" + qqAdSignKey;
        String encstr = MD5Util.ToMD5(str).toLowerCase();
        // click_id, muid, conv_time and client_ip must carry the same values as in str above, or
        // encstr no longer belongs to the posted fields.
        HashMap postStringMap = new HashMap();
        postStringMap.put("click_id", "");
        postStringMap.put("muid", muid);
        postStringMap.put("conv_time", conv_time);
        postStringMap.put("client_ip", clientip);
        postStringMap.put("encstr", encstr);
        postStringMap.put("encver", "1.0");
        postStringMap.put("advertiser_id", qqAdAccountId);
        postStringMap.put("app_type", "ANDROID");
        postStringMap.put("conv_type", "40");
        postStringMap.put("v", "gdt");
        // replace swaps every {appid} occurrence, and the template holds exactly one.
        String url = API_QQ_AD.replace("{appid}", qqAdAppid);
        postQQAd(url, postStringMap);
    }

    /**
     * Sends the form-encoded POST; on onException it raises the shared counter and calls itself
     * again with the same url and map.
     */
    private static void postQQAd(final String url, final HashMap postStringMap) {
        if (AndroidInstantRuntime.support($ipChange, "16448")) {
            $ipChange.ipc$dispatch("16448", new Object[]{url, postStringMap});
            return;
        }
        // Trace: reportQQAd sets 0 and the first POST goes out; a failure sets 1 and a second POST
        // goes out; a second failure sets 2 and this check returns, so at most two POSTs are sent
        // per report.
        if (reportQQAdRetryTime >= 2) {
            return;
        }
        LFHttpClient.getInstance().postSpecialContentType(null, "application/x-www-form-urlencoded", url, postStringMap, new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (AndroidInstantRuntime.support($ipChange, "16241")) {
                    $ipChange.ipc$dispatch("16241", new Object[]{this, response});
                    return;
                }
                // A completed response only has its body logged; the retry counter is left
                // unchanged.
                if ((response != null) && (response.response != null)) {
                    Log.i(TAG, response.response);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                if (AndroidInstantRuntime.support($ipChange, "16243")) {
                    $ipChange.ipc$dispatch("16243", new Object[]{this, response});
                    return;
                }
                if ((response != null) && (response.response != null)) {
                    Log.e(TAG, response.response);
                }
                // The counter is raised before the retry call so that the guard at the top of
                // postQQAd sees the new value.
                InitManager.reportQQAdRetryTime++;
                postQQAd(url, postStringMap);
            }
        });
    }
}
