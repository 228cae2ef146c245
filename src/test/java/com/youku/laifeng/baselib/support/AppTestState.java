package com.youku.laifeng.baselib.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.youku.crazytogether.app.application.call_back.GarbeToActivityLifecycleCallbacks;
import com.youku.crazytogether.app.application.manager.ActivityTaskMgr;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.filter.LFUrlFilterContants;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.login.controller.LoginController;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the app that outlives a test (all tests run in one JVM): the back-end host, its scheme and the mtop API map
 * and answer filters built from it, and the signed-in user. A test that changes it puts it back in its @After.
 */
public final class AppTestState {

    private static String savedHead;
    private static String savedBase;
    private static boolean savedHttp;
    private static Map<String, String> savedMtopMap;
    private static Map<String, Class> savedFilterMap;

    private AppTestState() {
    }

    /** Keeps the back-end's host, its scheme, the http setting and the mtop API map, for restoreBackEnd. */
    public static void saveBackEnd() {
        savedMtopMap = new HashMap<>(MtopAPI.mtopAPIMaps);
        savedHead = RestAPI.PROTOCOL_HEAD;
        savedBase = RestAPI.BASE;
        savedHttp = SharedPreferencesUtil.getInstance().getBoolean("is_http");
    }

    /**
     * The app as a debug build starts with plain http and its host setting on a server of this machine: the REST
     * addresses and the keys of the mtop API map (built from the addresses once, when first used) name that host.
     */
    public static void useLocalServer(int port) {
        saveBackEnd();
        // the answer filters' addresses (the user info that the login asks for) are keyed once as well
        savedFilterMap = new HashMap<>(LFUrlFilterContants.mFilterUrlMap);
        String before = RestAPI.PROTOCOL_HEAD + RestAPI.BASE;
        SettingConfig.setHttp(true);
        RestAPI.PROTOCOL_HEAD = "http://";
        RestAPI.getInstance().setBASE("127.0.0.1:" + port, true);
        rekeyMtopMap(before, RestAPI.PROTOCOL_HEAD + RestAPI.BASE);
        LFUrlFilterContants.mFilterUrlMap.clear();
        for (Map.Entry<String, Class> e : savedFilterMap.entrySet()) {
            String key = e.getKey();
            LFUrlFilterContants.mFilterUrlMap.put(key != null && key.startsWith(before)
                    ? RestAPI.PROTOCOL_HEAD + RestAPI.BASE + key.substring(before.length()) : key, e.getValue());
        }
    }

    /**
     * Puts back what saveBackEnd kept (nothing when it did not run); every REST address is built again from the host (also those a test set by
     * hand).
     */
    public static void restoreBackEnd() {
        if (savedMtopMap == null) {
            return;
        }
        RestAPI.PROTOCOL_HEAD = savedHead;
        RestAPI.getInstance().setBASE(savedBase, false);
        SettingConfig.setHttp(savedHttp);
        MtopAPI.mtopAPIMaps.clear();
        MtopAPI.mtopAPIMaps.putAll(savedMtopMap);
        savedMtopMap = null;
        if (savedFilterMap != null) {
            LFUrlFilterContants.mFilterUrlMap.clear();
            LFUrlFilterContants.mFilterUrlMap.putAll(savedFilterMap);
            savedFilterMap = null;
        }
    }

    private static void rekeyMtopMap(String from, String to) {
        MtopAPI.mtopAPIMaps.clear();
        for (Map.Entry<String, String> e : savedMtopMap.entrySet()) {
            String key = e.getKey();
            MtopAPI.mtopAPIMaps.put(key != null && key.startsWith(from) ? to + key.substring(from.length()) : key, e.getValue());
        }
    }

    /** No signed-in user: the account store (one for the whole run), the user's data in memory and the cached uid. */
    public static void signOut() {
        signOut(RuntimeEnvironment.getApplication());
    }

    private static void signOut(Context app) {
        LoginDBInfo.getInstance(app).removeAllUserInfo();
        UserInfo.getInstance().clearUserInfo();
        ReflectionHelpers.setStaticField(LoginDBInfo.class, "sUID", "");
    }

    /**
     * EventBus hands events from other threads to the main thread through one message at a time, and waits for that
     * message before it sends another. The host drops the main looper's queue between tests, so a test that ends with
     * such a message queued leaves EventBus waiting for good, and no later test gets its main-thread events from other
     * threads. This lets it send again (what it had queued comes with the next one).
     */
    public static void resumeMainThreadEvents() {
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        ReflectionHelpers.setField(poster, "handlerActive", false);
    }

    /**
     * The app's one EventBus outlives a test on this host, so rooms that earlier tests left open still get the events
     * of later tests. This gives the app a new EventBus, as a new process has, with the login controller on it (the
     * one subscriber that lives as long as the process: a new process makes it again, and it registers there).
     */
    public static void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        LoginController controller = LoginController.getInstance();
        if (!EventBus.getDefault().isRegistered(controller)) {
            EventBus.getDefault().register(controller);
        }
    }

    /**
     * The app takes one in-app link a second, timed by the uptime clock; the host starts that clock again for every
     * test, so the time of a test's last link would hold back the links of the next. This forgets it, as a new process
     * does.
     */
    public static void forgetLastLink() {
        ReflectionHelpers.setStaticField(AppProtocolManager.class, "mLastTime", 0L);
    }

    /**
     * The app registers its activity callbacks, which keep its list of activities (the top one answers
     * UIUtil.getContext), once a process, from the first Application's onCreate; the host makes a new Application for
     * every test, so from the second test on no callbacks see the test's activities. This registers them on this
     * test's Application with an empty list, as a new process does.
     */
    public static void watchActivities() {
        Application application = RuntimeEnvironment.getApplication();
        Object registered = ReflectionHelpers.getStaticField(GarbeToActivityLifecycleCallbacks.class, "instance");
        if (registered != null) {
            application.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) registered);
        }
        ReflectionHelpers.setStaticField(GarbeToActivityLifecycleCallbacks.class, "instance", null);
        ((List<?>) ReflectionHelpers.getField(ActivityTaskMgr.getInstance(), "activities")).clear();
        GarbeToActivityLifecycleCallbacks.init(application);
    }

    /**
     * A tap on a view bound by the view binder holds back all bound taps until the main looper runs the binder's
     * release; the host drops that message when a test ends, so a test's bound tap could be swallowed after an earlier
     * test's. This lets bound taps through again, as a new process does.
     */
    public static void letBoundTapsThrough() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * The app ignores a tap that comes too soon after the last one, timed by the elapsed-time clock; the host starts
     * that clock again for every test, so an earlier test's last tap would swallow this test's. This forgets it.
     */
    public static void forgetLastTap() {
        ReflectionHelpers.setStaticField(UIUtil.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3.class, "mLastTime", 0L);
    }

    /**
     * What a new process starts without: requests of an earlier test still open (cancelled and waited for; their
     * answers, which the main thread would take, are dropped), main-thread events or bound taps held back by messages
     * that the host dropped when that test ended, its older animations, the times of a last tap or link on clocks that it starts again, and
     * token waiters of the older client whose answer it dropped; and no user signed in and no post still publishing
     * (as on a new install).
     */
    public static void startAsNewProcess(Context app) {
        Object[][] clients = {
                {com.youku.laifeng.baselib.support.http.LFHttpClient.class, "mOkHttpClient"},
                {com.youku.laifeng.baselib.support.http.LFHttpClientSpec.class, "mOkHttpClient"},
                {com.youku.laifeng.libcuteroom.http.LFHttpClient.class, "sHttpClient"},
                {com.youku.laifeng.libcuteroom.http.LFHttpClientSpec.class, "httpClient"},
                {com.youku.network.NetRequest.class, "CLIENT"}};
        for (Object[] client : clients) {
            OkHttpClient http = ReflectionHelpers.getStaticField((Class<?>) client[0], (String) client[1]);
            for (int i = 0; http != null && i < 100 && http.dispatcher().runningCallsCount() > 0; i++) {
                http.dispatcher().cancelAll();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        // nor the older animations of an earlier test, whose next frame went with those messages (while any is
        // listed, a new one waits for that frame)
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        resumeMainThreadEvents();
        letBoundTapsThrough();
        forgetLastTap();
        forgetLastLink();
        signOut(app);
        // nor the posts still publishing of an earlier install: their store opens again in this app
        ReflectionHelpers.setStaticField(com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo.class, "instance", null);
        Object older = ReflectionHelpers.getStaticField(com.youku.laifeng.libcuteroom.http.LFHttpClient.class, "sInstance");
        if (older != null) {
            ((Collection<?>) ReflectionHelpers.getField(older, "pendingTokenCallbacks")).clear();
        }
    }
}
