package com.youku.laifeng.baselib.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youku.laifeng.laifenginterface.util.ChannelUtil;

/**
 * Holds the application for the whole app, with the build values (version, channel, app id) and
 * the switches that change how some screens behave. {@link #init(Application)} is called by the
 * Application; it also sets up {@link LFBaseWidget}, which reads the same build values.
 */
public class AppContext {

    private static Application sApplication;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static String sCps;
    private static String sScm;
    private static long sStartTime;

    public static String mVersionCode;
    public static String mVersionName;
    public static String mChannel;
    public static String mAppId;

    /** Switches read by the screens; all off unless a host turns them on. */
    public static boolean isSdkMode;
    public static boolean isSdk;
    public static boolean usePid;
    public static boolean useCpsPid;
    public static boolean isCps;
    /** in-room extras: when set, the voice room rejoins its channel on start even in picture-in-picture mode. */
    public static boolean forceRejoin;
    public static boolean skipEventBus;
    public static boolean skipImEvents;
    public static boolean skipImResponse;
    public static boolean imTestMode;
    public static boolean filterGodGifts;
    public static boolean ignoreRedPackComing;
    public static boolean ignoreRedPacketResponse;
    public static boolean ignoreViewerEvents;
    public static boolean disablePrivateChat;
    public static boolean scmEnabled;
    public static boolean needLoginCheck;
    /** Play with the FLV core only, without the RTP core. */
    public static boolean disableRtp;
    /** Leave and rejoin the voice channel with the activity even when background play is on. */
    public static boolean sForceChannelSync;
    /** Set while a full-screen player page (the short-video room) is in front. */
    public static boolean sActive;

    public static void setActive(boolean active) {
        sActive = active;
    }

    /** Set while a viewer live room is on screen. */
    public static boolean sLiveRoomVisible;

    public static void setLiveRoomVisible(boolean visible) {
        sLiveRoomVisible = visible;
    }

    /** Whether pages reload their lists when a login refresh is announced. */
    public static boolean needRefreshOnLogin;
    /** Turns off the press-and-hold interactions (the repeated sponsoring of a post). */
    public static boolean interactionDisabled;

    /** room screens: switches read by the user card, the multi-anchor room and the replay; all off unless a host turns them on. */
    public static boolean restrictedMode;
    public static boolean isDebug;
    public static boolean isDebugMode;
    public static boolean isMultiBroadcast;
    public static boolean hidePrivateChat;
    public static boolean isAnchorMode;
    public static boolean useAppProtocol;
    public static boolean useShareTrack;
    public static boolean useUserCardService;
    public static boolean useNewUserCard;
    /** Set while a replay is playing. */
    public static boolean sPlaying;

    public static void setPlaying(boolean playing) {
        sPlaying = playing;
    }

    /** user: WeChat recharge sends its channel id; the user belongs to an anchor organization. */
    public static boolean useWechatChannelId;
    private static boolean sOrganizationMember;

    public static boolean isOrganizationMember() {
        return sOrganizationMember;
    }

    private static volatile boolean sAppForeground;

    /** Set while a live screen of the app is started. */
    public static void setAppForeground(boolean foreground) {
        sAppForeground = foreground;
    }

    public static boolean isAppForeground() {
        return sAppForeground;
    }

    public static void init(Application application) {
        sApplication = application;
        LFBaseWidget.init(application);
        mVersionCode = LFBaseWidget.mVersionCode;
        mVersionName = LFBaseWidget.mVersionName;
        mChannel = LFBaseWidget.mChannel;
        mAppId = LFBaseWidget.mAppId;
        isSdk = LFBaseWidget.isSdk;
    }

    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Application getApplicationContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application getApp() {
        return sApplication;
    }

    public static Application getInstance() {
        return sApplication;
    }

    public static Handler getHandler() {
        return sMainHandler;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    /** The premium CPS id set from a server cookie, else the package's CPS value. */
    public static String getCps() {
        if (sCps != null && sCps.length() > 0) {
            return sCps;
        }
        return sApplication == null ? "" : ChannelUtil.getCPS(sApplication);
    }

    public static void setCps(String cps) {
        sCps = cps;
    }

    /** The package's CPS pid (the "ykpid" entry of the APK comment). */
    public static String getPid() {
        return sApplication == null ? "" : ChannelUtil.getGarbetoCps(sApplication);
    }

    public static String getScm() {
        return sScm;
    }

    public static void setScm(String scm) {
        sScm = scm;
    }

    public static long getStartTime() {
        return sStartTime;
    }

    public static void setStartTime(long startTime) {
        sStartTime = startTime;
    }

    /** The data channel the package carries; null when it carries none. */
    public static String getChannelInfo() {
        String channel = ChannelUtil.getDataChannel();
        return channel == null || channel.length() == 0 ? null : channel;
    }
}
