/*
 * Holds one analytics event: an integer event code, three string fields and a property map, plus
 * the integer codes that tracking calls pass as event types.
 */
package com.youku.laifeng.laifenginterface.analytics;

import java.util.HashMap;
import java.util.Map;

public class GarbetoAnalyticsEvent {
    /**
     * Not final, so a change made at runtime is used by every spm string built after it.
     */
    public static String APP_SPMA = "a2ha4";

    /**
     * 应用启动
     */
    public static final int APP_LAUNCHING = 1012;
    public static final int APP_ENTER_BACKGROUND = 1010;
    public static final int APP_ENTER_FOREGROUND = 1010;
    /**
     * 从其它应用分享过来启动
     */
    public static final int APP_ACTIVE_FROM_SHARE = 5002;
    /**
     * 使用推送下的跟踪事件
     */
    public static final int APP_OPEN_WITH_REMOTE_NOTIFICATION = 12021;

    /**
     * 通过deeplink打开
     */
    public static final int APP_OPEN_WITH_DEEP_LINK = 12022;
    /**
     * 播放器开始播放
     */
    public static final int VIDEO_START = 12002;

    public static final int VIDEO_HEARTBEAT = 12030;

    /**
     * 播放器停止
     */
    public static final int VIDEO_STOP = 12003;
    /**
     * CLICK is the event type track4Click sends and VIEW the one track4Exposure sends, both
     * through trackCustom.
     */
    public static final int PAGE_VIEW = 2001;
    public static final int CLICK = 2101;
    public static final int VIEW = 2201;
    public static final int CUSTOM = 19999;
    private int name;
    private String arg1;
    private String arg2;
    private String arg3;
    //ut统计
    private Map<String,String> args;

    /**
     * Copies the map so later edits by the caller do not reach this event; a null map throws
     * NullPointerException from the HashMap copy constructor.
     */
    GarbetoAnalyticsEvent(int name,String arg1,String arg2,String arg3, Map<String,String > abTestMapArgs) {
        this.name = name;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.args = new HashMap<>(abTestMapArgs);
    }
    public int getName() {
        return name;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getArg3() {
        return arg3;
    }

    /**
     * Returns the stored copy itself, so callers can change this event's properties.
     */
    public Map<String, String> getArgs() {
        return args;
    }
}
