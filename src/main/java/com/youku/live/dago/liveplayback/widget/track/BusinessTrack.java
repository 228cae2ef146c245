package com.youku.live.dago.liveplayback.widget.track;

import android.content.Context;

import com.youku.laifeng.laifenginterface.utils.GarbetoAnalyticsUtil;

import java.util.HashMap;

/**
 * Play business tracking of one page: a play-start event when the player appears and a play-end
 * event with the play duration and the longest time to the first frame. Both carry the play's
 * arguments (screen type, direction, ...); the play-end event also carries the heartbeat
 * arguments (background mode, ...).
 */
public class BusinessTrack {
    private static final String ARG1_PLAY_START = "play_start";
    private static final String ARG1_PLAY_END = "play_end";
    private static final String PLAY_DURATION = "playDuration";
    private static final String SHOWN_TIME = "shownTime";

    /** The longest time to the first frame seen so far. */
    public static long shownTime;

    private final String mPageName;
    private final HashMap<String, String> mArgs = new HashMap<>();
    private final HashMap<String, String> mHeatArgs = new HashMap<>();
    private boolean mAppear;
    private long mStartTime;

    public BusinessTrack(Context context, String pageName) {
        this.mPageName = pageName;
    }

    public void setAppear(boolean appear) {
        this.mAppear = appear;
    }

    public void put(String key, String value) {
        mArgs.put(key, value);
    }

    public void putHeatArgs(String key, String value) {
        mHeatArgs.put(key, value);
    }

    public void reportPlayStart() {
        mStartTime = System.currentTimeMillis();
        GarbetoAnalyticsUtil.trackCustom(mPageName, ARG1_PLAY_START, new HashMap<>(mArgs));
    }

    /** Reports the end of a play that appeared; a player that never appeared reports nothing. */
    public void reportPlayEnd() {
        if (!mAppear) {
            return;
        }
        mAppear = false;
        HashMap<String, String> args = new HashMap<>(mArgs);
        args.putAll(mHeatArgs);
        args.put(PLAY_DURATION, String.valueOf(System.currentTimeMillis() - mStartTime));
        args.put(SHOWN_TIME, String.valueOf(shownTime));
        GarbetoAnalyticsUtil.trackCustom(mPageName, ARG1_PLAY_END, args);
    }
}
