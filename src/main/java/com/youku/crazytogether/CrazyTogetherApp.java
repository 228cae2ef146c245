/*
 * Sets up the process-wide libraries when the app starts: crash reporting, analytics channel,
 * storage folders, logging, image loading, push and device registration. In the main process only,
 * it also starts the remote data service and binds the notification service. Linking a user to
 * that service is driven by connectRunnable, onServiceConnected and the ChatMessageEvent and
 * NetworkChangeEvent handlers. These share the notifyService, currentUserId, notifyBound and
 * networkType fields. unregisterAll undoes most of the registrations made in onCreate.
 */
package com.youku.crazytogether;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.shuzilm.core.Main;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.LogLevel;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UmengUpdateAgent;
import com.youku.crazytogether.activity.ToAcceptTheAwardActivity;
import com.youku.crazytogether.data.UserInfo;
import com.youku.crazytogether.helper.DataHelper;
import com.youku.crazytogether.manager.CacheManager;
import com.youku.crazytogether.utils.AwardManager;
import com.youku.crazytogether.utils.ForegroundListener;
import com.youku.crazytogether.utils.ForegroundTracker;
import com.youku.crazytogether.utils.RequestManager;
import com.youku.crazytogether.utils.StatusViewHelper;
import com.youku.laifeng.Message.core.MessageManager;
import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.libcuteroom.ChannelUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.libcuteroom.model.data.UserDataManager;
import com.youku.laifeng.libcuteroom.model.data.bean.NotifyClient;
import com.youku.laifeng.libcuteroom.model.loader.StartupLoader;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.EnvironmentInfo;
import com.youku.laifeng.libcuteroom.utils.EnvironmentManager;
import com.youku.laifeng.libcuteroom.utils.SessionManager;
import com.youku.laifeng.libcuteroom.utils.StorageConfig;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.AppForeBackStateChange;
import com.youku.laifeng.messagedemon.INotifyServiceInterface;
import com.youku.laifeng.messagedemon.INotifyServiceListener;
import com.youku.laifeng.messagedemon.NotifyBean;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.laifeng.sword.log.LogManager;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.log.upload.LogUploader;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.sword.networkevent.NetworkUtil;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.sword.util.DebugConfig;
import com.youku.laifeng.sword.util.ProcessUtil;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.pushsdk.control.PushManager;
import com.youku.util.AppCache;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CrazyTogetherApp extends MultiDexApplication
		implements
			ForegroundListener,
			Thread.UncaughtExceptionHandler {
	/**
	 * Assigned at the start of onCreate, so getInstance returns null before that;
	 * onEventMainThread and registerPush read it directly.
	 */
	private static CrazyTogetherApp instance = null;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	/**
	 * Builds one global ImageLoader configuration and installs it. It has to run before any image
	 * is loaded through ImageLoader.getInstance(). With LIFO processing, the most recently queued
	 * display task is handled first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.b(8)
				.a()
				.a(new com.nostra13.universalimageloader.a.a.b.c())
				.c(100 * 1024 * 1024)
				.a(new com.nostra13.universalimageloader.a.b.a.b(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).a(4)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static CrazyTogetherApp getInstance() {
		return instance;
	}

	public RefWatcher getRefWatcher() {
		return refWatcher;
	}

	private RefWatcher refWatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that code reached later in onCreate can already use
		// getInstance().
		instance = this;
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", DebugConfig.isDebug());

		// 友盟检查更新推广
		UmengUpdateAgent.setUpdateCheckConfig(false);

		//logger
		if (!DebugConfig.isDebug()) {
			com.orhanobut.logger.a.a().a(LogLevel.NONE);
		}

		// The tracker is set up before this app is added as a listener; after that
		// onBecameForeground and onBecameBackground receive the app's visibility changes.
		ForegroundTracker.init(this);
		ForegroundTracker.getInstance().addListener(this);

		// 读取当前网络类型
		networkType = NetworkUtil.getConnectivityType(this);

		/**  初始化渠道信息 **/
		AnalyticsConfig.setChannel(ChannelUtil.getChannel(this));

		// Must run before LibAppApplication is created, since it only checks whether the login
		// database file already exists.
		initFirstLaunchState();

		new LibAppApplication(this);
		new LiveBaseApplication(this);

		// Runs before PushManager reads UrlConfig.pushKey further down, so in debug builds push
		// uses the key of the selected environment.
		initVersionConfig();

		// The root folder name "Crazy Together" is the same one that initLogManager uses for the
		// upload log folder.
		StorageConfig.getInstance().setRootDir("Crazy Together");
		StorageConfig.getInstance().setImageDir("Image");
		StorageConfig.getInstance().setUpdateDir("Update");
		StorageConfig.getInstance().setHeadDir("Head");
		StorageConfig.getInstance().setGiftsDir("Gifts");
		StorageConfig.getInstance().setSplashDir("Splash");
		StorageConfig.getInstance().setLevelDir("Level");

			// By default the main process is named after the package, so any extra process of the
			// app skips the service and message setup below.
			String processName = ProcessUtil.getProcessName(this, android.os.Process.myPid());
			if (processName != null) {
				Logger.d("LFCrazyTogetherApp", "onCreate[]>>>>processName = " + processName);
				Logger.d("LFCrazyTogetherApp", "onCreate[]>>>>getPackageName = " + getPackageName());
				// 只在主进程中启动服务
				if (processName.equals(getPackageName())) {
					// registerNotifyService sets notifyIntent and notifyConnection, and
					// bindNotifyService2 (handler case 0) reads both, so it has to come first.
					registerNotifyService();
					startRemoteDataService();
					initMessageLib();

					StartupLoader.getInstance().start();
				}
			}


		// Debug builds turn on the log manager and the session's debug and log flags;
		// initLogManager then checks LogManager.isEnabled.
		if (DebugConfig.isDebug()) {
			LogManager.enableDebug(this);
			SessionManager.getInstance().setDebugMode(true);
			SessionManager.getInstance().setLogEnabled(true);
		}

		initLogManager();

		//初始化ImageLoader
		initImageLoader(this.getApplicationContext());

		// Registered in every process; unregisterAll unregisters the same receiver instance.
		registerBroadcastReceiver();

		networkEvents = new NetworkEvents(this);
		networkEvents.register();

		// Registering with the greenrobot EventBus is what delivers ChatMessageEvent,
		// NetworkChangeEvent and AchievementEvent to the onEvent and onEventMainThread methods
		// below.
		EventBus.getDefault().register(this);

		//初始化推送
		Logger.i("PushManager", String.valueOf(UrlConfig.getInstance().pushKey));
		PushManager.setDebugMode(true);
		// The same pushKey goes to register and start; in debug builds it was overwritten by
		// initVersionConfig.
		PushManager.register(getApplicationContext(), UrlConfig.getInstance().pushKey);
		PushManager.start(getApplicationContext(), UrlConfig.getInstance().pushKey);
		PushManager.init(getApplicationContext());
		// 初始化数字联盟平台
		initSzlm();

		LFHttpClient.getInstance().setErrorPrompt(false, true);

		// Default retry and loading layouts used by StatusViewHelper across the app.
		StatusViewHelper.defaultRetryLayout = R.layout.layout_retry_default;
		StatusViewHelper.defaultLoadingLayout = R.layout.layout_loading_default;
	}

	/**
	 * Sets level 3 and starts the log manager only when it is enabled. Exceptions from init or
	 * from setting the upload directory are discarded, so app start-up carries on either way.
	 */
	private void initLogManager() {
		if (LogManager.isEnabled(this)) {
			LogManager.getInstance(this).setLevel(3);
			LogManager.getInstance(this).start();
		}
		try {
			LogManager.init();
			// The upload folder is "<external storage>/Crazy Together/LogUPer/".
			LogUploader.setLogDir(new File(Environment.getExternalStorageDirectory().toString()+"/Crazy Together/LogUPer/"));
		}catch (Exception e){
		}

	}

	/**
	 * Created together with the application object and shared through getDataHelper.
	 */
	private DataHelper dataHelper = new DataHelper();

	public DataHelper getDataHelper() {
		return dataHelper;
	}

	/**
	 * getInstance(this) creates or returns the shared MessageManager; onCreate calls this only in
	 * the main process.
	 */
	private void initMessageLib() {
		Log.i("myinit","touch initMessageLib");
		MessageManager.getInstance(this);
	}

	/**
	 * unregisterAll runs first, while handler is still set; the handler reference is then dropped.
	 */
	@Override
	public void onTerminate() {

		super.onTerminate();
		Logger.d("LFCrazyTogetherApp", "onTerminate[]");
		unregisterAll();
		handler.a((Object) null);
		handler = null;
	}

	/**
	 * Undoes the registrations made in onCreate. unbindService is guarded by notifyBound because
	 * the platform throws IllegalArgumentException for a connection that is not bound. The
	 * services are then stopped, the message manager is released, and the caches and pending
	 * requests are cleared.
	 */
	public void unregisterAll() {
		Logger.d("LFCrazyTogetherApp", "unReigsterAll[]");
		ForegroundTracker.getInstance().removeListener(this);
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
		networkEvents.unregister();

		AppCache.cache.clear();

		if (notifyBound) {
			unbindService(notifyConnection);
			notifyBound = false;
		}

		if (remoteServiceRunning) {
			remoteServiceRunning = false;
		}
		stopRemoteDataService();
		stopNotifyService();

		if (MessageManager.getInstance(this) != null) {
			MessageManager.getInstance(this).release();
		}

		// Wrapped in its own try so that a failure here still lets the caches be cleared and the
		// requests be cancelled.
		try {
			LogManager.getInstance(this).stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		CacheManager.getInstance().clear();

		RequestManager.getInstance().cancelAll();

	}

	private boolean remoteServiceRunning = false;
	private boolean notifyBound = false;
	/**
	 * Null until onServiceConnected gives a binder, and null again after onServiceDisconnected.
	 */
	INotifyServiceInterface notifyService = null;
	/**
	 * The empty string means no user is linked to the notification service; connectRunnable and
	 * onEvent(ChatMessageEvent) branch on it.
	 */
	String currentUserId = "";
	private NetworkEvents networkEvents;

	/**
	 * Broadcasts type 1 with "name" and "faceurl" taken from the keys "nn" and "furl", or type 2
	 * when the object is null. For {"nn":"a"} the type is 1 and name is "a", but getString("furl")
	 * throws, so faceurl is missing and the broadcast is still sent.
	 */
	public void sendPersonBroadcast(JSONObject jsonObject) {
		Intent intent = new Intent("broadcast.person");
		if (jsonObject != null) {
            intent.putExtra("type", 1);
			try {
				intent.putExtra("name", jsonObject.getString("nn"));
				intent.putExtra("faceurl", jsonObject.getString("furl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        } else {
            intent.putExtra("type", 2);
        }
		sendBroadcast(intent);

	}

	/**
	 * Starts the remote data service through an explicit intent, then sends code 0 to the handler,
	 * whose case 0 binds the notification service. It also refreshes user data and resets the
	 * mission config.
	 */
	private void startRemoteDataService() {
		startService(DensityUtil.getExplicitIntent(this, new Intent("com.youku.laifeng.service.REMOTE_DATA_SERVICE")));

		handler.a(0);
		UserDataManager.getInstance().refresh();
		MissionConfig.getInstance().reset();
	}

	/**
	 * Also clears remoteServiceRunning, so a later unregisterAll sees the service as stopped.
	 */
	private void stopRemoteDataService() {
		stopService(new Intent("com.youku.laifeng.service.REMOTE_DATA_SERVICE"));
		remoteServiceRunning = false;
	}

	private ServiceConnection notifyConnection;
	private Intent notifyIntent;

	/**
	 * Callback passed to notifyService.connect. Each non-null NotifyBean is added to NotifyClient
	 * and null beans are dropped; when the service calls it from another process, it runs on a
	 * binder thread.
	 */
	INotifyServiceListener notifyListener = new INotifyServiceListener.Stub() {
		@Override
		public void acceptSerializableObject(NotifyBean notifyBean) {
			if (notifyBean != null) {
				NotifyClient.getInstance().add(notifyBean);
				Logger.d("LFCrazyTogetherApp",
						"NotifyBean>>>>>" + notifyBean.toString());
			}
		}
	};

	/**
	 * Starts the service only if an explicit intent could be resolved. It creates the connection
	 * but does not bind; binding happens in bindNotifyService2.
	 */
	private void registerNotifyService() {
		Logger.d("LFCrazyTogetherApp", "registerNotifyService>>>");
		notifyIntent = new Intent(INotifyServiceInterface.class.getName());
		Intent intent = DensityUtil.getExplicitIntent(this, notifyIntent);
		if (intent != null) {
			startService(intent);
		}
		notifyConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Logger.d("LFCrazyTogetherApp",
						"notifyConnection>>>>onServiceDisconnected>>>>>");
				// The service is asked to drop the current user if possible. currentUserId itself
				// is kept, so a later connectRunnable run takes its reconnect branch.
				if (notifyService != null) {
					if (StringUtils.isNotEmpty(currentUserId)) {
						try {
							notifyService.disconnect(currentUserId);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
				notifyService = null;
				notifyBound = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Logger.d("LFCrazyTogetherApp",
						"notifyConnection>>>>onServiceConnected>>>>>");
				// The binder is wrapped here; notifyBound becomes true as soon as the connection
				// arrives.
				notifyService = INotifyServiceInterface.Stub.asInterface(service);
				notifyBound = true;
				// Only when SessionManager.needsSplash() is true does a fresh connection go on to
				// link a user. Otherwise a later ChatMessageEvent or network change does that.
				if (SessionManager.getInstance().needsSplash()) {
					if (notifyService == null) {
						bindNotifyService2();
					} else {
						handler.a(connectRunnable);
					}
				}
			}
		};
	}

	/**
	 * With no current user, this adopts the session user id and connects only when not offline.
	 * The id is stored even when offline, so the next run takes the reconnect branch. With a
	 * current user, it disconnects the old id if the session user changed, then connects the
	 * session user with the login key.
	 */
	Runnable connectRunnable = new Runnable() {
		public void run() {
			// With no service there is nothing to link, so this binds and returns without touching
			// currentUserId.
			if (notifyService == null) {
				Logger.d("LFCrazyTogetherApp",
						"connectRunnable[] notifyService null ");
				bindNotifyService2();
				return;
			}
			String currentName = SessionManager.getInstance(CrazyTogetherApp.this.getApplicationContext()).getUserId();
			// An empty currentUserId means first connect: the session id is adopted and connected
			// with no login key.
			if (!StringUtils.isNotEmpty(currentUserId)) {
				try {
					if (StringUtils.isNotEmpty(currentName)) {
						currentUserId = currentName;
						if (networkType != ConnectivityType.OFFLINE) {
							notifyService.connect(currentUserId, notifyListener);
							Logger.d(
									"LFCrazyTogetherApp",
									"connectRunnable[] currentName = "
											+ currentName + " currentUserId = "
											+ currentUserId);
						}
					}
				} catch (RemoteException e) {
					Logger.d("LFCrazyTogetherApp",
							"connectRunnable[] error= remote");
					e.printStackTrace();
				}
			} else {
				try {
					String loginKey = SessionManager.getInstance(CrazyTogetherApp.this.getApplicationContext()).getLoginKey();
					Logger.d("LFCrazyTogetherApp",
							"connectRunnable[] currentName =" + currentName);
					// The previous id is disconnected before the session user is connected.
					if (!currentName.equals(currentUserId)
							|| !StringUtils.isNotEmpty(currentName)) {
						String lastUserId = currentUserId;
						currentUserId = currentName;
						notifyService.disconnect(lastUserId);
						Logger.d("LFCrazyTogetherApp",
								"connectRunnable disconnect >>>>>>>>");
					}
					// Example: currentUserId "12" and session "34" disconnects "12" and connects
					// "34" with the login key. An empty session id disconnects "12", leaves
					// currentUserId "", and skips the connect.
					if (StringUtils.isNotEmpty(currentUserId)) {
						notifyService.connect(currentUserId, loginKey, notifyListener);
					}
				} catch (RemoteException e) {
					Logger.d("LFCrazyTogetherApp",
							"connectRunnable error = onServiceDisconnected");
					e.printStackTrace();
					// After a remote failure the stored id follows the session, so the next run
					// compares against it.
					if (StringUtils.isNotEmpty(currentName)) {
						currentUserId = currentName;
					} else {
						currentUserId = "";
					}

				}
			}
		}
	};

	/**
	 * bindService reports whether binding was started, and that result is stored in notifyBound
	 * before onServiceConnected fires. It is reached from handler case 0, onServiceConnected,
	 * connectRunnable and the login event.
	 */
	final void bindNotifyService2() {
		try {
			notifyBound = bindService(DensityUtil.getExplicitIntent(this, notifyIntent),
					notifyConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
			// 绑定失败时稍后重试
			handler.a(new Runnable() {
				@Override
				public void run() {
					bindNotifyService2();
				}
			}, 1500);
		}
	}

	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeSixteen = 16;
	private final int codeSeventeen = 17;

	/**
	 * Only stops the service. It does not unbind or clear notifyService, and it sets notifyBound
	 * to false.
	 */
	private void stopNotifyService() {
		Intent intent = DensityUtil.getExplicitIntent(this, new Intent(INotifyServiceInterface.class.getName()));
		if (intent != null) {
			stopService(intent);
		}
		notifyBound = false;
	}

	/**
	 * Callback for the app handler. Code 0 binds the notification service, code 5 is only logged,
	 * and any other code (such as 4 from the receiver) only produces the first log line. Returning
	 * false lets Handler's own handleMessage run as well.
	 */
	com.badoo.mobile.util.WeakHandler handler = new com.badoo.mobile.util.WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Logger.d("LFCrazyTogetherApp",
					"handler handler msg.what = " + msg.what);
			switch (msg.what) {
			case 0 :
				bindNotifyService2();
				break;

			case 5 :
				Logger.d("LFCrazyTogetherApp",
						"handler msg.what  remote connect");
				break;
			}

			return false;
		}
	});

	// 系统注册广播
	private CrazyTogetherApp$ReceiveBroadCast receiver = null;

	/**
	 * The two actions go through one receiver. Priority 500 orders it against other receivers of
	 * an ordered broadcast, with higher priorities run earlier.
	 */
	private void registerBroadcastReceiver() {
		receiver=new CrazyTogetherApp$ReceiveBroadCast(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(500);
		filter.addAction(FollowActions.ACTION_STATE_CHANGED);
		filter.addAction(FollowActions.ACTION_MISSION_RESET);
		registerReceiver(receiver, filter);
	}

	/**
	 * Posts the push device id, the version code and a fixed latitude and longitude of "0" to the
	 * push registration URL, with no response handling. If the package lookup fails, nothing is
	 * sent.
	 */
	final void registerPush() {
		try {
			Logger.i("LFCrazyTogetherApp", "registerPush");
			PackageInfo packageInfo = getApplicationContext()
					.getPackageManager().getPackageInfo(instance.getPackageName(),
							0);
			LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
			requestParams.put("deviceId",
							PushManager.getDeviceId(getApplicationContext()))
					.put("v", packageInfo.versionCode)
					.put("latitude", "0")
					.put("longitude", "0");
			LFHttpClient.getInstance().postAsync(
					null, UrlConfig.getInstance().registerPushUrl, requestParams.build(), null);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the package info cannot be found.
	 */
	public String getVersionName() {
		PackageManager packageManager = this.getPackageManager();
		String appVersionName = "";
		try {
			appVersionName = packageManager.getPackageInfo(this.getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionName;
	}

	/**
	 * Starts as OFFLINE, is set in onCreate and on every NetworkChangeEvent, and is read by
	 * connectRunnable to skip first connects while offline.
	 */
	private ConnectivityType networkType = ConnectivityType.OFFLINE;

	// 关闭所有Activity，交给原处理器后结束进程
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.println("uncaughtException:" + ex.getMessage());
		for (int i = 0; i < LibAppApplication.activityList.size(); i++) {
			LibAppApplication.activityList.get(i).finish();
		}
		LibAppApplication.activityList.clear();
		defaultExceptionHandler.uncaughtException(thread, ex);
		// Reached only after the default handler returns, and ends the process with status 0.
		System.exit(0);
	}

	/**
	 * True when the login database file did not exist at start-up.
	 */
	private boolean firstLaunch = false;

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	/**
	 * Only debug builds switch environment; release builds keep UrlConfig's defaults. Stored ids
	 * start at 100, so envID 100 picks list index 0 and 102 picks index 2, for the URL, key and
	 * push key alike.
	 */
	private void initVersionConfig() {
			// 配置不同环境-参数设置接口
			if (DebugConfig.isDebug()) {
				int envID = SessionManager.getInstance(getApplicationContext()).getEnvironmentId();
				UrlConfig.getInstance().setEnvironment(
						((EnvironmentInfo) EnvironmentManager.getInstance().getEnvironments()
								.get(envID - 100)).url,
						((EnvironmentInfo) EnvironmentManager.getInstance().getEnvironments()
								.get(envID - 100)).key);
				UrlConfig.getInstance().pushKey = ((EnvironmentInfo) EnvironmentManager.getInstance()
						.getEnvironments().get(envID - 100)).key;

		}
	}

	// 首次启动
	private void initFirstLaunchState() {
		// The database file exists only if an earlier run created it, so a missing file marks a
		// first launch.
		if (getApplicationContext().getDatabasePath("laifenguserlogin.db").exists()) {
			this.setFirstLaunch(false);
		} else {
			this.setFirstLaunch(true);
		}
	}

	/**
	 * Runs once per install, guarded by the StorageConfig flag. The flag is set only after Main.a
	 * returns without throwing, so a failed attempt is tried again on the next launch; exceptions
	 * are printed and ignored.
	 */
	private void initSzlm() {
		try {
			if (!StorageConfig.getInstance().isSzlmInitialized()) {
				String deviceInfo = "" + "GarbeTo;";
				deviceInfo += DensityUtil.getAppVersion() + ";";
				deviceInfo += "Android;";
				deviceInfo += Build.VERSION.RELEASE + ";";
				// Format "GarbeTo;<app version>;Android;<release>;<manufacturer> <model>", e.g.
				// "GarbeTo;1.0;Android;6.0;<maker> <model>".
				String szlmInfo = deviceInfo + Build.MANUFACTURER + " " + Build.MODEL;
				Main.a(this, DensityUtil.getSzlmKey(), szlmInfo);
				Log.d("LFCrazyTogetherApp", "szlm var1:"
						+ DensityUtil.getSzlmKey() + "var2:" + szlmInfo);
				StorageConfig.getInstance().setSzlmInitialized();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A user id of "0" unlinks, and only when a service is present: it disconnects, clears
	 * NotifyClient, stops the service and resets currentUserId. Any other non-empty id links only
	 * when nobody is linked yet, by binding or by running connectRunnable. A different id while
	 * one is already linked, or an empty id, does nothing here.
	 */
	public void onEvent(ChatMessageEvent chatEvent) {
		Logger.d("LFCrazyTogetherApp",
				"onEvent[]>>>>>Login_Change_Event[] event get user id = "
						+ chatEvent.getUserId());
		if (StringUtils.isNotEmpty(chatEvent.getUserId())) {
			if (chatEvent.getUserId().equals("0")) {
				if (notifyService != null) {
					if (StringUtils.isNotEmpty(currentUserId)) {
						try {
							notifyService.disconnect(currentUserId);
							Logger.d(
									"LFCrazyTogetherApp",
									"onEvent[]>>>>>Login_Change_Event[] disconnect()>>>>>>>>");
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					// Queued notifications of the user who left are dropped.
					NotifyClient.getInstance().clear();
					stopNotifyService();
					currentUserId = "";
				}
			} else {
				if (StringUtils.isEmpty(currentUserId)) {
					if (notifyService == null) {
						bindNotifyService2();
						Logger.d(
								"LFCrazyTogetherApp",
								"onEvent[]>>>>>Login_Change_Event[] bindNotifyService()>>>>>>>>");
					} else {

						handler.a(connectRunnable);
						Logger.d(
								"LFCrazyTogetherApp",
								"onEvent[]>>>>>Login_Change_Event[] post() >>>>>>>>");
					}
				}
			}
		}
	}

	/**
	 * Only a move to a connected type triggers a reconnect attempt. Going offline just records the
	 * type and disconnects nobody.
	 */
	public void onEvent(NetworkChangeEvent event) {
		Logger.d("LFCrazyTogetherApp",
				"onEvent[app]>>>ConnectivityChangedEvent[] now type<<< = "
						+ networkType);
		Logger.d("LFCrazyTogetherApp",
				"onEvent[app]>>>ConnectivityChangedEvent event new type>>>= "
						+ event.getConnectivityType());
		if (event.getConnectivityType() != ConnectivityType.OFFLINE) {
			if (notifyService != null) {
				handler.a(connectRunnable);
				Logger.i("LFCrazyTogetherApp",
						"onEvent[app] ConnectivityChangedEvent-->connectServiceRunnable[]");
			}
		}
		networkType = event.getConnectivityType();
		Logger.i(
				"LFCrazyTogetherApp",
				"onEvent[app] ConnectivityChangedEvent after type = "
						+ networkType);
	}

	/**
	 * Handles type-2 achievements only. Nothing happens when the top activity name is null or is
	 * "AllAchievementActivity2". In the foreground the award screen opens at once; otherwise the
	 * id is queued and shown by onBecameForeground.
	 */
	public void onEventMainThread(AchievementEvent achievementEvent) {

		int achievementId = achievementEvent.getAchievementId();

		if (achievementEvent.getType() == 2) {

			String activityName = DensityUtil.getTopActivityName(instance);

			if (activityName != null && !activityName.equals("AllAchievementActivity2")) {
				if (DensityUtil.isAppOnForeground(instance)) {
					ToAcceptTheAwardActivity.start(instance.getApplicationContext(), achievementId);
				} else {
					Logger.i("DiscoveryFragment", "onEventMainThread CrazyToApp" + achievementId);
					AwardManager.getInstance().addPendingAward(achievementId);
				}
			}
		}
	}

	/**
	 * Pending awards are shown first, then the foreground state is posted to subscribers.
	 */
	@Override
	public void onBecameForeground() {
		Logger.i("LFCrazyTogetherApp", "onBecameForeground");

		AwardManager.getInstance().showPendingAwards();

		EventBus.getDefault().post(new AppForeBackStateChange(AppForeBackStateChange.EnumForeBackState.Fore));
	}

	@Override
	public void onBecameBackground() {

		Logger.i("LFCrazyTogetherApp", "onBecameBackground");
		// Only posts the background state; pending awards stay queued until the app returns.
		EventBus.getDefault().post(new AppForeBackStateChange(AppForeBackStateChange.EnumForeBackState.Back));

	}
	private UserInfo userInfo;
	public void setUserInfo(UserInfo userInfo) {
		//个人信息
		this.userInfo=userInfo;
	}

}
