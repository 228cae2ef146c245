/*
 * Application object that sets up shared services when a process starts, and tears them down in
 * emulated environments. attachBaseContext runs first: it applies a patch, creates the main-thread
 * Handler, caches the process name and initialises the static contexts. onCreate then sets things
 * up per process and gates the personal-data work on the privacy agreement. In the main process
 * only, it registers with EventBus, so the onEvent and onEventAsync handlers react to login,
 * token, logout, balance and network events. Foreground callbacks keep isAppForeground current,
 * and together with isEnableNetworkListener that flag decides whether network toasts appear.
 */
package com.youku.crazytogether.app.application;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.alibaba.ip.server.InstantPatcher;
import com.garbeto.weexLiveroomInterface.LiveRoomEngine;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.leakcanary.RefWatcher;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.umeng.analytics.MobclickAgent;
import com.youku.arch.solid.Solid;
import com.youku.arch.solid.SolidConfig;
import com.youku.arch.solid.dev.SoDev;
import com.youku.arch.solid.download.DefaultDownloaderImpl;
import com.youku.arch.solid.download.PcdnDownloaderImpl;
import com.youku.arch.solid.download.XcdnDownloaderImpl;
import com.youku.arch.solid.monitor.IMonitor;
import com.youku.arch.solid.monitor.SolidMonitor;
import com.youku.core.app.YoukuCoreHolder;
import com.youku.crazytogether.WeexLiveRoomImpl.AppEnvironmentHandlerImpl;
import com.youku.crazytogether.WeexLiveRoomImpl.PropertyProviderImpl;
import com.youku.crazytogether.WeexLiveRoomImpl.QuizRequest;
import com.youku.crazytogether.WeexLiveRoomImpl.ShareHandlerImpl;
import com.youku.crazytogether.WeexLiveRoomImpl.SocketHandlerImpl;
import com.youku.crazytogether.WeexLiveRoomImpl.UserInfoProviderImpl;
import com.youku.crazytogether.channel.ChannelHelper;
import com.youku.crazytogether.thirdlogin.WXLogin;
import com.youku.crazytogether.app.application.call_back.Foreground;
import com.youku.crazytogether.app.application.call_back.GarbeToActivityLifecycleCallbacks;
import com.youku.crazytogether.app.application.manager.InitManager;
import com.youku.crazytogether.app.application.manager.MtopManager;
import com.youku.crazytogether.app.component.AppComponentHolder;
import com.youku.crazytogether.app.diff.service.impl.GarbetoServiceImpl;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.taobaosdk.accs.AccsHelper;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryHelper;
import com.youku.laifeng.baselib.commonwidget.webview.LfJavaScriptMethod;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.event.user.TokenRefreshEvent;
import com.youku.laifeng.baselib.event.user.UserBalanceChangeEvent;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.service.notify.NotifyService;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.http.dns.DnsParser;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baseutil.utils.HandlerManager;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.usercenter.passport.mtop.LoginImpl;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CrazyTogetherApp extends Application implements Foreground.Listener, Thread.UncaughtExceptionHandler {

    public static boolean mSingleSelectUpdate = false;
    private static final String TAG = "CrazyTogetherApp";
    private Thread.UncaughtExceptionHandler defaultUEH;
    private final int RESTAPI_CALLB = 0;
    /**
     * Assigned only in onCreate of the main process, so getInstance, getAppContext and getContext
     * return null before that point and in every other process.
     */
    private static CrazyTogetherApp mAppInstance;
    private NetworkEventManager mNetworkEvents;
    private Handler mHandler;
    private ReceiveBroadCast receiveBroadCast = null;

    /**
     * Created only when the device id reads "NULL" at startup; otherwise it stays null, which is
     * why unReigsterAll checks it for null before shutting it down.
     */
    private ScheduledExecutorService mTimerService;
    /**
     * Volatile so the unlocked first check in initCurProcessName sees a name that another thread
     * wrote under the class lock; once set, the name is reused for the life of the process.
     */
    private volatile static String currentProcessName;
    private boolean isNewInstallCustomer = false;
    /**
     * Starts as true so network toasts can show before Foreground reports its first change;
     * onBecameForeground, onBecameBackground and setForeground all write it.
     */
    private boolean isAppForeground = true;
    /**
     * Stays false until enableNetworkListener is called; until then
     * onEventAsync(NetworkChangeEvent) shows no toast at all.
     */
    private boolean isEnableNetworkListener = false;

    public CrazyTogetherApp() {
    }

    public static CrazyTogetherApp getInstance() {
    	return mAppInstance;
    }

    /** The room's request records of this run (the watcher view reports them). */
    public static List<LivingStatisticsModel> statisticsList = new ArrayList<>();
    /**
     * Holds "" rather than null, so callers of getCurrentPublishAid get an empty string when no id
     * is stored.
     */
    private String currentPublishAid = "";

    public static Context getAppContext() {
        return mAppInstance;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /** No leak watcher is installed: the one that watches nothing. */
    public RefWatcher getRefWatcher() {
        return RefWatcher.DISABLED;
    }

    /** One WeChat login for the app: the answer to its request comes back as an event to the same object. */
    private WXLogin mWxlogin;

    /**
     * Creates the object on the first call and returns that same object on every later call, so a
     * login request and its answer meet the same instance.
     */
    public WXLogin getWxlogin() {
        if (mWxlogin == null) {
            mWxlogin = new WXLogin();
        }
        return mWxlogin;
    }

    /**
     * Writes the same flag that the Foreground callbacks write, so whichever writes last decides
     * whether toasts show.
     */
    public void setForeground(boolean foreground) {
        isAppForeground = foreground;
    }

    public String getCurrentPublishAid() {
        return currentPublishAid;
    }

    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    public void showDebugInfo(String message) {
        showToast(message);
    }

	/**
	 * Runs before onCreate and before any other component of the process. The patch is applied
	 * before anything else here runs. The Handler is created here because this method runs on the
	 * main thread, which binds it to the main looper. The process name is cached so that
	 * isMainProcess can answer at the end of this method.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SoDev.getInstance()
				.init(this);
		initHotFix(base);
        // initDelay, the network-change handler and InitManager all post through this Handler, so
        // it must exist before onCreate reaches initGarbetoBase.
        mHandler = new Handler();
        Log.i(TAG, "crazytogetherapp initHotFix success");

        // Fills the static cache that isMainProcess reads a few lines below; if both lookups fail
        // the name stays null and isMainProcess returns false.
        initCurProcessName(base);
        Log.i(TAG, "attachBaseContext-currentProcessName ： " + currentProcessName);

        //初始化全局上下文
        AppContext.init(this);
        GarbetoInvoker.init(this);
        if (isMainProcess()) {//修复dialog mHiddenApiWarningShown 检查报错
            try {
                // Runs only on API 28 (Android 9) and above, and only in the main process; any
                // exception is printed and startup carries on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    closeAndroidPDialog();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
	}

    /**
     * Chooses the setup by process name. A null name skips every step except the timing log. When
     * the privacy agreement is missing, InitManager and LaterInitializer are skipped, but the main
     * process still builds its base services. For example, a process named pkg+":channel" gets
     * only the channel setup and debug kits, while the process named exactly pkg also gets the
     * main-process branch.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
            // Start time of onCreate, passed to initSolid as the launch time and used again for
            // the total-duration log at the end.
            long ti = System.currentTimeMillis();
            LogUtil.i(TAG, "onCreate[]>>>>");
            String processName = Utils.getProcessName(CrazyTogetherApp.this, android.os.Process.myPid());
            if (processName != null) {
                LogUtil.i(TAG, "onCreate[]>>>>processName = " + processName);
                LogUtil.i(TAG, "onCreate[]>>>>getPackageName = " + getPackageName());

                // The answer is read once and reused for both gates below, so a user who agrees
                // during this onCreate is only picked up on the next launch.
                boolean isUserAgreed = PrivacyAgreeUtils.isUserAgreed();

                // 首次启动，收集个人信息的隐私协议没同意,先不进行初始化
                if (isUserAgreed) {
                    // channel进程
                    if (processName.equals(getPackageName() + ":channel")) {
                        InitManager.initInChannelProcess(this);
                    } else {
                        // Every process name other than ":channel", the main one included, takes
                        // this branch.
                        InitManager.initInMainProcess(this);
                    }

                }

                // Only the process whose name equals the package name gets the static instance,
                // the EventBus registration and the base services.
                if (processName.equals(getPackageName())) { //主进程初始化
                    // Assigned before the services below are built, because the network toasts and
                    // showNetworkType pass mAppInstance as their context.
                    mAppInstance = this;
                    initRestBase();
                    // From here on, the onEvent and onEventAsync methods of this class receive
                    // posted events; unReigsterAll undoes this registration.
                    EventBus.getDefault().register(this);

                    AppComponentHolder.getInstance().register();


                    initYoukuOneArch();

                    initIsNewInstallCustomer();
                    new LibAppApplication(this);
                    new LiveBaseApplication(this);
                    LogUtil.i(TAG, "crazytogetherapp init needed");
                    // Runs whether or not the user has agreed, so nothing inside it should collect
                    // personal data; LaterInitializer below runs only after agreement.
                    initGarbetoBase();
                    if (isUserAgreed) {// 首次启动，收集个人信息的隐私协议没同意,先不进行初始化
                        LaterInitializer.initApp(this);
                    }

                    // Runs last and gets the onCreate start time rather than the current time, so
                    // the library sees the full startup span.
                    initSolid(ti);
                }
                registerDebugKits();
            }
            long t = System.currentTimeMillis();
            TLog.logi("LF.CrazyTogetherApp","crazytogetherapp has inited");
            LogUtil.i(TAG, "crazytogetherapp CrazyTogetherApp OnCreate Time:" + (t - ti));
    }


    /**
     * The host of the plain HTTP API, when the setting "rest.base" (a system property, http://host:port) names
     * one: it is handed to RestAPI as a debug host, whose scheme and port the requests keep.
     */
    private void initRestBase() {
        String base = System.getProperty("rest.base");
        if (!TextUtils.isEmpty(base)) {
            Uri uri = Uri.parse(base);
            RestAPI.PROTOCOL_HEAD = uri.getScheme() + "://";
            RestAPI.getInstance().setBASE(uri.getEncodedAuthority(), true);
        }
    }

    private void initYoukuOneArch() {
        YoukuCoreHolder.setApplication(this);
    }

    /**
     * Configures the Solid library once, with logging off, a cached thread pool as executor, a
     * monitor whose callback does nothing, and a downloader picked from a remote switch.
     */
    private void initSolid(long launchTimeMs) {
        // Builds the Solid library path under the app files dir. For example
        // "/data/user/0/pkg/files" becomes "/data/user/0/pkg/files/GarbetoAppCachePath", and a
        // trailing slash is not doubled. If the path is empty, setLibPath is never called.
        String libPath = getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(libPath)) {
            if(libPath.endsWith("/"))
                libPath = libPath + "GarbetoAppCachePath";
            else
                libPath = libPath + "/GarbetoAppCachePath";
        }
        SolidConfig.Builder builder = new SolidConfig.Builder(this)
                .openLog(false)
                .setLaunchTimeMillions(launchTimeMs)
                .setVersionName(AppContext.mVersionName)
                .setExecutor(Executors.newCachedThreadPool())
                .setMonitor(new IMonitor() {
                    @Override
                    public void reportStageResult(SolidMonitor.Stage stage, Map<SolidMonitor.Params, String> map) {
                    }});
        try {
            // The switch "enable_pcdn" in group "android_garbeto_switch_config" defaults to "0".
            // Only the exact value "1" selects PcdnDownloaderImpl; "0", "2" or any other value
            // selects XcdnDownloaderImpl.
            String enable_pcdn = OrangeConfig.getInstance().getConfig("android_garbeto_switch_config","enable_pcdn", "0");
            if ("1".equals(enable_pcdn)) {
                builder.setDownloader(new PcdnDownloaderImpl("10100"));
            } else {
                builder.setDownloader(new XcdnDownloaderImpl("1"));
            }
        } catch (Throwable t) {
            builder.setDownloader(new DefaultDownloaderImpl());
        }
        if (!TextUtils.isEmpty(libPath)) {
            builder.setLibPath(libPath);
        }
        Solid.getInstance().init(builder.build());
        LogUtil.i(TAG,"crazytogetherapp Solid init success");
    }

    /**
     * 初始化基础组件，不依赖app依赖
     */
    public void initGarbetoBase() {
        // The order matters here: Foreground must be initialised before this app registers as its
        // listener; mNetworkEvents is created here for unReigsterAll to unregister later; and
        // initDelay relies on the mHandler made in attachBaseContext.
        GarbetoServiceImpl.instance();
        initLiveRoomEngine();

        // Registers this object as a Foreground.Listener, so onBecameForeground,
        // onBecameBackground and onEnterLiveRoom start arriving after this call.
        initForeground();
        GarbeToActivityLifecycleCallbacks.init(this);
        LogUtil.i(TAG, "crazytogetherapp initForeground success");

        initBroadCast();
        LogUtil.i(TAG, "crazytogetherapp initBroadCast success");
        initNetWorkEvents();

        initLFHttpClient();
        LogUtil.i(TAG, "crazytogetherapp initLFHttpClient success");

        initImageLoader();
        LogUtil.i(TAG, "crazytogetherapp initImageLoader success");

        initLoadingRetryHelper();
        LogUtil.i(TAG, "crazytogetherapp initLoadingRetryHelper success");

        initTelephonyManager();
        LogUtil.i(TAG, "crazytogetherapp initTelephonyManager success");

        initTimerService();
        LogUtil.i(TAG, "crazytogetherapp initTimerService success");

        initDelay();
        LogUtil.i(TAG, "crazytogetherapp initDelay success");

        LogUtil.i(TAG, "crazytogetherapp LFVideoCacheServer open :" + GlobalInfo.getInstance().videoCache);

        LogUtil.i(TAG, "crazytogetherapp init success end");
    }

    /**
     * Hands the Weex live room (LiveRoomActivity) the app's request, socket, user, share,
     * environment and config handlers, which it reads from LiveRoomEngine before it starts.
     */
    private void initLiveRoomEngine() {
        LiveRoomEngine engine = LiveRoomEngine.getInstance();
        engine.registRequestHandler(new QuizRequest());
        engine.registSocketHandler(new SocketHandlerImpl());
        engine.registUserInfoProvider(new UserInfoProviderImpl());
        engine.registShareHandler(new ShareHandlerImpl());
        engine.registAppEnvironmentHandler(new AppEnvironmentHandlerImpl());
        engine.registPropertyProvider(new PropertyProviderImpl());
    }

    /**
     * 热更新
     *
     * @param context
     */
    private void initHotFix(Context context) {
        // Any failure to apply the patch, Errors included, is only logged, and startup continues
        // unpatched; String.valueOf turns a null message into "null" for the log.
        try {
            InstantPatcher.create(context).applyPatch();
        } catch (Throwable throwable) {
            Log.e("instant-patch", String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /**
     * Returns at once without the privacy agreement. Otherwise it hashes the push token when one
     * exists, and falls back to the stored uid when it does not.
     */
    private void loadOtherSdkService() {
        if (!PrivacyAgreeUtils.isUserAgreed())
            return;
        String uid = LoginDBInfo.getUID();
        // An empty or null uid becomes "-1"; for example, no stored login and no push token means
        // "-1" is hashed.
        uid = TextUtils.isEmpty(uid) ? "-1" : uid;

        if(PushManager.getToken(AppContext.getContext()) != null)
            MD5Util.ToMD5(PushManager.getToken(AppContext.getContext()));
        else
            MD5Util.ToMD5(uid);
    }

    private void initLFHttpClient() {
        LFHttpClient.getInstance().logSwitchForRequest(false,true);
        LFHttpClientSpec.getInstance().logSwitchForRequest(false,true);
    }

    /**
     * 图片加载: Universal Image Loader, which the screens and the image service (IImageFacotry) use
     */
    private void initImageLoader() {
        // Images are cached on disk under MD5 file names. Each image is kept in memory at one size
        // only, so a URI shown at several sizes keeps a single bitmap.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void initLoadingRetryHelper() {
        // Static layout ids shared by every LoadingRetryHelper, set once here for the whole
        // process.
        LoadingRetryHelper.retryLayoutId = R.layout.lf_layout_retry_default;
        LoadingRetryHelper.loadingLayoutId = R.layout.lf_layout_loading_default;
    }

    private void initTelephonyManager() {
       // phoneStateListener is an instance field, so it already exists when this runs;
       // LISTEN_CALL_STATE limits the callbacks to call-state changes.
       final TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
       mTelephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String ignored) {
            super.onCallStateChanged(state, ignored);
            // A ringing phone posts PhoneCallEvent(true) and going idle posts
            // PhoneCallEvent(false). Answering (OFFHOOK) posts nothing, so a ring, an answer and a
            // hang-up yield true, then false.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    EventBus.getDefault().post(new LiveRoomEvents.PhoneCallEvent(false));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus.getDefault().post(new LiveRoomEvents.PhoneCallEvent(true));
                    break;
                default:
                    break;
            }
        }
    };


    private void initTimerService() {
        // Polling starts only when the device id is still "NULL" at startup; if an id is already
        // known, no executor is created.
        if ("NULL".equals(Utils.getSZLMDeviceId())) {
            mTimerService = Executors.newSingleThreadScheduledExecutor();
            // The first run starts at 0 ms and then repeats every 5000 ms. Each run calls
            // loadOtherSdkService while the id stays "NULL"; as soon as the id changes, the
            // executor shuts itself down from inside its own task.
            mTimerService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if ("NULL".equals(Utils.getSZLMDeviceId())) {
                        loadOtherSdkService();
                    } else {
                        if (!mTimerService.isShutdown()) {
                            mTimerService.shutdownNow();
                        }
                    }
                }
            }, 0, 5 * 1000, TimeUnit.MILLISECONDS);
        }

    }

    private void initDelay() {
        // Runs LfJavaScriptMethod.initCheckMethod 300 ms later on the main looper, after the rest
        // of startup has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LfJavaScriptMethod.initCheckMethod();
            }
        }, 300);
    }

    /**
     * The flag only turns on here; nothing in this class turns it off again.
     */
    public void enableNetworkListener(){
        isEnableNetworkListener = true;
    }

    /**
     * The platform does not call onTerminate on production devices, so this teardown runs only in
     * emulated process environments. mHandler is cleared of pending posts and then set to null.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.i(TAG, "onTerminate[]");
        unReigsterAll();
        clearFeedbackCache();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        unRegisterDebugKits();
    }

    public void clearFeedbackCache() {
        LogUtil.i(TAG,"clear feedback cache");
        // Each argument is used as the name of a SharedPreferences file, not as a key inside one.
        clearUmengSharedPreferencesByKey("umeng_feedback_conversations");
        clearUmengSharedPreferencesByKey("umeng_feedback_user_info");
    }

    /**
     * Every entry already in the file is overwritten with the string "[]", and none is removed.
     * For example, a file holding keys a and b ends up with a="[]" and b="[]".
     */
    private void clearUmengSharedPreferencesByKey(String key) {
        SharedPreferences sp = getSharedPreferences(key, MODE_PRIVATE);
        // getAll is cast without a check, but only the keys are read, so entries whose values are
        // not strings cause no error.
        Map<String, String> map = (Map<String, String>) sp.getAll();
        LogUtil.i(TAG, "cache map size = " + map.size());
        Set<String> keys = map.keySet();

        Iterator<String> iterator = keys.iterator();
        SharedPreferences.Editor editor = sp.edit();
        while (iterator.hasNext()) {
            String emptyKey = iterator.next();
            LogUtil.i(TAG, "cache map key = " + emptyKey);
            editor.putString(emptyKey, "[]").apply();
        }
        editor.apply();
    }

    /**
     * Listeners come down first: Foreground, DNS, timer, broadcast receiver, EventBus, components
     * and network events. After that it closes the notify box, clears queued messages and stops
     * the shared handler thread and the live-room pool.
     */
    @SuppressLint("NewApi")
    public void unReigsterAll() {
        LogUtil.i(TAG, "unReigsterAll[]");

        Foreground.get().removeListener(this);

        if(DnsParser.dnsParserLanched()){
            DnsParser.stop();
        }

        // The timer may already have stopped itself or never have existed, so it is shut down only
        // if it is still live.
        if(mTimerService != null && !mTimerService.isShutdown()){
            mTimerService.shutdownNow();
            mTimerService = null;
        }

        // All four calls share one try block, so an exception from one skips the ones after it;
        // the error is logged and teardown goes on below.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiveBroadCast);
            EventBus.getDefault().unregister(this);
            AppComponentHolder.getInstance().unregister();
            mNetworkEvents.unregister();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG,e.getMessage());
        }

        NotifyBoxManager.getInstance(this).close();
        MessageSender.getInstance().clearAll();

        HandlerManager.getInstance().quit();
        LiveRoomThreadPool.releaseAndShutdown();
    }

    /**
     * Sends a local "broadcast.person" intent: type 1 with name and face URL taken from the JSON,
     * or type 2 when json is null.
     */
    public void insert(JSONObject json) {
        Intent intent = new Intent("broadcast.person");
        if (json != null) {
            intent.putExtra("type", 1);
            try {
                // When "nickName" is missing, neither extra is added; when only "faceUrl" is
                // missing, name is kept. In both cases the intent still goes out as type 1.
                intent.putExtra("name", json.getString("nickName"));
                intent.putExtra("faceurl", json.getString("faceUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            intent.putExtra("type", 2);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup throws
     * NameNotFoundException.
     */
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Prints the message, passes the crash to defaultUEH, then tells the analytics agent the
     * process is ending and exits with status 0.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        System.out.println("uncaughtException:" + ex.getMessage());
        defaultUEH.uncaughtException(thread, ex);
        MobclickAgent.onKillProcess(this);
        System.exit(0);
    }

    /**
     * 网络环境监听
     */
    private void initNetWorkEvents() {
        // Registration starts delivery of NetworkChangeEvent; mNetworkEvents stays referenced so
        // that unReigsterAll can unregister it.
        mNetworkEvents = new NetworkEventManager(this);
        mNetworkEvents.register();
    }

    private void initBroadCast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(500);
        // Only these two actions reach ReceiveBroadCast, and both come through
        // LocalBroadcastManager, so they stay inside this app.
        intentFilter.addAction(BroadCastConst.BROADCAST_LOGIC_TOKENVALID);
        intentFilter.addAction(BroadCastConst.BROADCAST_CHANGE_RESTAPI_TEST_BASE_URL);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiveBroadCast, intentFilter);
        Log.i(TAG,"hot fix broadcast");
    }

    public boolean isNewInstallCustomer() {
        return isNewInstallCustomer;
    }

    public void setNewInstallCustomer(boolean isNewInstallCustomer) {
        this.isNewInstallCustomer = isNewInstallCustomer;
    }

    private void initForeground() {
        Foreground.init(this);
        Foreground.get().addListener(this);
    }

    private void initIsNewInstallCustomer() {
        // A new install is judged by whether the login database file exists: no file means true,
        // so a user who cleared app data also counts as new.
        if (getApplicationContext().getDatabasePath("laifenguserlogin.db").exists()) {
            setNewInstallCustomer(false);
        } else {
            setNewInstallCustomer(true);
        }
    }

    /**
     * Runs on the posting thread. A uid of "0" runs the logged-out sync, and any other non-empty
     * uid runs the logged-in sync; an empty uid runs neither. Everything after the uid check runs
     * for every login change, logouts included.
     */
    public void onEvent(LoginEvent.Login_Change_Event event) {
        LogUtil.i(TAG, "onEvent[]>>>>>Login_Change_Event[] event get user id = " + event.getUid());
        if (NumberUtil.isNotEmpty(event.getUid())) {
            if (event.getUid().equals("0")) {
                syncUmengLogoutedUser();

            } else {
                syncUmengLoginedUser();
            }
        }
        // The post-login setup, push alias, MTOP login binding, user binding and notification
        // refresh use LoginController's current user id, not the id carried by the event.
        InitManager.initAfterLogin(this, mHandler);
        String userid = LoginController.getInstance().getUserId();

        TaobaoRegister.setAlias(CrazyTogetherApp.this, userid, new ICallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "onSuccess");
                        UTManager.ImTrack.reportAccsLoginSuccess();
                    }
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtil.i(TAG, "onFailure" + errorCode + errorMsg);
                        UTManager.ImTrack.reportAccsLoginFailure();
                    }
                });

        // The analytics account is updated only when ILogin reports a login and user info is
        // present; the nickname comes from UserInfo.
        if (ServiceLocator.getService(ILogin.class).isLogin()) {
            BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
            if(beanUserInfo != null){
                UTAgent.updateUserAccount(beanUserInfo.getNickName(), userid);
            }
        }
        com.taobao.tao.remotebusiness.login.RemoteLogin.setLoginImpl(MtopManager.getMtopInstance(), new LoginImpl(AppContext.getContext()));
        AccsHelper.bindUser(userid);

        // The notification refresh is skipped when no NotifyService is registered.
        if (ServiceLocator.getService(NotifyService.class) != null) {
            ServiceLocator.getService(NotifyService.class).refresh(1);
        }

        // A stored channel model is applied only when channels are enabled and
        // ChannelHelper.isValid accepts the model.
        if(ChannelHelper.isEnabled()){
            ChannelHelper.BaseCommentModel baseCommentModel = ChannelHelper.loadModel(this);
            if(ChannelHelper.isValid(baseCommentModel)){
                ChannelHelper.apply(this,baseCommentModel);
            }
        }
    }

    public void onEvent(TokenRefreshEvent event) {
        // After a token refresh, the push alias is set again for the current user and the Weex
        // bundles are refreshed.
        String userid = LoginController.getInstance().getUserId();
        TaobaoRegister.setAlias(CrazyTogetherApp.this, userid, new ICallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "onSuccess");
                    }
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtil.i(TAG, "onFailure" + errorCode + errorMsg);
                    }
                });
        WeexBundleManager.getInstance().refresh();
    }

    /**
     * Logout undoes what login set up: the chat session, the push alias, the analytics account,
     * the push user bindings and the chat setup in InitManager.
     */
    public void onEvent(UserLogoutEvent event) {
        ServiceLocator.getService(IMineRongCloud.class).destoryRongCloud();
        TaobaoRegister.removeAlias(CrazyTogetherApp.this, new ICallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "onSuccess");
                    }
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtil.i(TAG, "onFailure" + errorCode + errorMsg);
                    }
                });
        UTAgent.updateUserAccount("", "");
        // Both named ACCSClient instances are unbound in one try block, so an AccsException from
        // the first skips the second; it is logged and logout continues.
        try {
            ACCSClient.getAccsClient("default").unbindUser();
            ACCSClient.getAccsClient("youku").unbindUser();
        } catch (AccsException e) {
            LogUtil.e(TAG, "Accs unbind user exception.",e);
        }
        InitManager.unInitRongCloudAfterLogout(this,mHandler);
    }

    public void onEvent(InValidTokenEventFromLFHttpClient event){
    }

    /**
     * Returns for an empty id or for one not above zero. The id must be numeric, because
     * Long.parseLong throws NumberFormatException otherwise and the exception reaches the event
     * handler.
     */
    private static void syncUmengLoginedUser() {
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        String userId = userInfo.getId();

        if (TextUtils.isEmpty(userId)) {
            return;
        } else {
            long id = Long.parseLong(userId);
            if (id > 0L) {
                String loginType = userInfo.getThirdLoginType();
                if (loginType.equals("0") || loginType.equals("1") || loginType.equals("2")|| loginType.equals("3")) {
                } else if (loginType.equals("4")) {
                } else {
                }
            } else {
                return;
            }
        }
    }

    private static void syncUmengLogoutedUser() {
    }

    /**
     * CookieSyncManager.createInstance must run before CookieSyncManager is used.
     * removeSessionCookie removes every session cookie, not only the yktk cookie.
     */
    private static void clearYktkCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeSessionCookie();
    }

    /**
     * Writes "yktk=<token>" as a cookie for url and syncs it to storage; any exception is printed
     * and swallowed.
     */
    public static void synCookies(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            String yktk = UserInfo.getInstance().getYKTK();
            // A token "abc" gives "yktk=abc"; a null token gives "yktk=null" through string
            // concatenation.
            String cookieString = "yktk=" + yktk;
            cookieManager.setCookie(url, cookieString);
            CookieSyncManager.getInstance().sync();
            String cookie = cookieManager.getCookie(url);
            // the cookie carries the login token, so only its presence is logged
            LogUtil.i("CrazyTogetherApp", "cookie set = " + !TextUtils.isEmpty(cookie));

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * onEventAsync runs on an EventBus background thread; this one only logs.
     */
    public void onEventAsync(UserBalanceChangeEvent event){
        LogUtil.i(TAG, "--report user balance change --");
    }

    /**
     * Arrives on a background thread, so the connectivity type is captured as a final value and
     * the toast is posted to the main-thread Handler.
     */
    public void onEventAsync(NetworkChangeEvent event) {
        final NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // No toast shows until enableNetworkListener has been called and AppContext is
                // initialised; each branch also requires the app to be in the foreground.
                if(isEnableNetworkListener && AppContext.isInitialized()){
                    if (connectivityType == NetworkState.ConnectivityType.WIFI) {
                        if (isAppForeground) {
                            ToastUtil.showHeaderToast(mAppInstance, getResources().getString(R.string.network_connected));
                        }
                    } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
                        if (isAppForeground) {
                            // Mobile data gets a 3 * 1000 = 3000 ms header toast. WIFI and OFFLINE
                            // use the shorter overload, and any other type, such as UNKNOWN, shows
                            // nothing.
                            ToastUtil.showHeaderToast(mAppInstance, getResources().getString(R.string.network_mobile), 3 * 1000, true);
                        }
                    } else if (connectivityType == NetworkState.ConnectivityType.OFFLINE) {
                        if (isAppForeground) {
                            ToastUtil.showHeaderToast(mAppInstance, getResources().getString(R.string.network_disconnected));
                        }
                    }
                }
            }
        });
    }

    /**
     * After the flag is set, AppForeBackStateChange(Fore) is posted and the Weex bundles are
     * refreshed on every return to the foreground.
     */
    @Override
    public void onBecameForeground() {
        LogUtil.i(TAG, "onBecameForeground");
        isAppForeground = true;
        EventBus.getDefault().post(new AppEvents.AppForeBackStateChange(AppEvents.AppForeBackStateChange.EnumForeBackState.Fore));

        WeexBundleManager.getInstance().refresh();
    }

    /**
     * Clears two global analytics properties before posting AppForeBackStateChange(Back), so they
     * are not sent with events logged while the app is in the background.
     */
    @Override
    public void onBecameBackground() {
        LogUtil.i(TAG, "onBecameBackground");
        isAppForeground = false;
        UTAgent.removeGlobalProperty("lf_A_FromAPNS");
        UTAgent.removeGlobalProperty("mid");
        EventBus.getDefault().post(new AppEvents.AppForeBackStateChange(AppEvents.AppForeBackStateChange.EnumForeBackState.Back));
    }

    /**
     * Posts OnEnterLiveRoomEvent and then checks the current connection once, rather than waiting
     * for a network change.
     */
    @Override
    public void onEnterLiveRoom() {
        LogUtil.i(TAG, "onEnterLiveRoom");
        EventBus.getDefault().post(new AppEvents.OnEnterLiveRoomEvent());
        showNetworkType();
    }

    /**
     * Mobile data shows the mobile warning, while OFFLINE and UNKNOWN both show the disconnected
     * message; WIFI and any other type show nothing.
     */
    private void showNetworkType(){
        NetworkState.ConnectivityType connectivityType = NetworkHelper.getConnectedType(mAppInstance);
        if(NetworkState.ConnectivityType.MOBILE == connectivityType){
            ToastUtil.showToast(mAppInstance, getResources().getString(R.string.network_mobile));
        } else if(NetworkState.ConnectivityType.OFFLINE == connectivityType){
            ToastUtil.showToast(mAppInstance,getResources().getString(R.string.network_disconnected));
        } else if(NetworkState.ConnectivityType.UNKNOWN == connectivityType){
            ToastUtil.showToast(mAppInstance,getResources().getString(R.string.network_disconnected));
        }
    }

    /**
     * Starts as "" and is read and written only through the two accessors below.
     */
    private String ugcUploadIndex = "";

    public String getUgcUploadIndex() {
        return ugcUploadIndex;
    }

    public void setUgcUploadIndex(String ugcUploadIndex) {
        this.ugcUploadIndex = ugcUploadIndex;
    }
    /**
     * 是否是主进程
     * @return
     */
    private boolean isMainProcess(){
        // Compares the package name with the cached process name; a null cache gives false,
        // because equals(null) is false.
        return getPackageName().equals(currentProcessName);
    }

    /***
     * return 当前进程名
     */
    public static String initCurProcessName(Context ctx) {
        // Double-checked locking: the volatile read skips the lock once a name is cached, and the
        // second check inside the lock stops two threads from both reading /proc.
        if (currentProcessName != null) {
            return currentProcessName;
        }
        synchronized (CrazyTogetherApp.class) {
            if (currentProcessName != null) {
                return currentProcessName;
            }
            int pid = android.os.Process.myPid();

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                StringBuilder processName = new StringBuilder();
                int c;
                // /proc/<pid>/cmdline separates its parts with NUL bytes, so the loop stops at the
                // first 0 as well as at end of file (-1). For example, "pkg:channel\0" yields
                // "pkg:channel".
                while ((c = reader.read()) > 0) {
                    processName.append((char) c);
                }
                currentProcessName = processName.toString();
                return currentProcessName;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Used only when reading /proc throws: the running processes are searched for the same
            // pid.
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    currentProcessName = process.processName;
                    return currentProcessName;
                }
            }

        }
        // Returns null when neither lookup finds a name; the cache stays null, so a later call
        // tries both again.
        return null;
    }

	 /**
	  * Each reflection step has its own try, so a failure in the first does not stop the second.
	  * The second sets ActivityThread.mHiddenApiWarningShown to true on the current ActivityThread
	  * instance.
	  */
	 private void closeAndroidPDialog(){
		 try {
			 Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			 Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			 declaredConstructor.setAccessible(true);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 // currentActivityThread is static, hence the null receiver; the field is then written on
		 // the instance that call returns.
		 try {
			 Class cls = Class.forName("android.app.ActivityThread");
			 Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
			 declaredMethod.setAccessible(true);
			 Object activityThread = declaredMethod.invoke(null, new Object[0]);
			 Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			 mHiddenApiWarningShown.setAccessible(true);
			 mHiddenApiWarningShown.setBoolean(activityThread, true);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }

	 private void registerDebugKits(){
		 if(DebugHelp.isDebuggable()){
			 if(GarbetoInvoker.debugKits()!=null){
				 GarbetoInvoker.debugKits();
			 }
		 }
	 }

	 private void unRegisterDebugKits(){
		 if(DebugHelp.isDebuggable()){
			 if(GarbetoInvoker.debugKits()!=null){
				 GarbetoInvoker.debugKits();
			 }
		 }
	 }


    /**
     * Static nested class, so it holds no reference to the app object; it is registered only for
     * the two actions set up in initBroadCast.
     */
    public static class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive:" + intent.getAction());
            // On an invalid token: if ILiveAlarm is available, an alarm goes out carrying the
            // message, URL, utdid and current user id; the event is then posted and the mission
            // config fetched again.
            if (intent.getAction().equals(BroadCastConst.BROADCAST_LOGIC_TOKENVALID)) {
                String url = intent.getStringExtra("url");
                String msg = intent.getStringExtra("msg");

                if(Dsl.getService(ILiveAlarm.class) != null){
                    Map<String,String> map = new HashMap<>(3);
                    map.put("msg",msg);
                    map.put("url",url);
                    map.put("utdid",UTAgent.getUtdid(context));
                    map.put("userid",LoginController.getInstance().getUserId());
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-login","10001","token expire",map);
                }
                EventBus.getDefault().post(new InValidTokenEventFromLFHttpClient());
                MissionConfig.getInstance().fetchConfig();
            } else if (intent.getAction().equals(BroadCastConst.BROADCAST_CHANGE_RESTAPI_TEST_BASE_URL)){
                MissionConfig.getInstance().fetchConfig();
            }
        }
    }
}
