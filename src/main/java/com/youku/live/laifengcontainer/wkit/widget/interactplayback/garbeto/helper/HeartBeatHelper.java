/*
 * Sends periodic playback heartbeats for a live or audio room on the main thread. startTime or
 * startTimeForAudio builds a fresh main-looper Handler and a self-rescheduling Runnable. It ticks
 * every delayTime ms, increments a shared counter, and reports on the 5th, 10th and every 20th
 * tick through LiveTrack or VideoTrack. stopTime cancels queued callbacks and nulls the Handler,
 * which turns postHandler and removeHandler into no-ops until a start method runs again. Each
 * report carries a new MD5 session id, the ids given to the constructor and player extension
 * params from the UT service.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ut.device.UTDevice;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager.LiveTrack;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager.VideoTrack;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.lib.diff.service.ut.IUTService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class HeartBeatHelper {

    /**
     * Tick counter shared by both runnables and reset to 0 by each init method.
     */
    private long liveTimeCount = 0;
    private Runnable liveTime;
    private Runnable audioTime;
    /**
     * Tick period in milliseconds, so with 1000 the count n is reached about n seconds after
     * start.
     */
    private int delayTime = 1000;
    private Handler mHandler;
    private String mLiveId;
    private String mScreenId;

    public HeartBeatHelper(String liveId, String screenId) {
        mLiveId = liveId;
        mScreenId = screenId;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A new Handler is made here so that a helper stopped by stopTime (Handler nulled) can be
     * started again.
     */
    private void initHeartBeat() {
        mHandler = new Handler(Looper.getMainLooper());
        liveTimeCount = 0;

        liveTime = new Runnable() {
            @Override
            public void run() {
                // Removing any queued copy first keeps a single chain of ticks alive.
                removeHandler(liveTime);
                liveTimeCount += 1;
                // Counts 5, 10, 20, 40, 60 and so on report; counts such as 15 or 30 do not.
                if (liveTimeCount == 5 || liveTimeCount == 10 || (liveTimeCount >= 20 && liveTimeCount % 20 == 0)) {
                    analyticsPlayHeart(liveTimeCount);
                }

                // The task reschedules itself, so the chain only ends when stopTime removes it or
                // nulls the Handler.
                postHandler(delayTime, liveTime);
            }
        };
    }

    /**
     * Shares the counter and Handler with the live variant, so starting one after the other
     * restarts the count from 0.
     */
    private void initHeartBeatForAudio() {
        mHandler = new Handler(Looper.getMainLooper());
        liveTimeCount = 0;

        audioTime = new Runnable() {

            @Override
            public void run() {
                removeHandler(audioTime);
                liveTimeCount += 1;
                if (liveTimeCount == 5 || liveTimeCount == 10 || (liveTimeCount >= 20 && liveTimeCount % 20 == 0)) {
                    analyticsPlayHeartForAudio(liveTimeCount);
                }

                postHandler(delayTime, audioTime);
            }
        };
    }



    /**
     * Skipped silently once stopTime has set the Handler to null.
     */
    public void postHandler(int time, Runnable task) {
        if (mHandler != null) {
            mHandler.postDelayed(task, time);
        }
    }

    public void removeHandler(Runnable task) {
        if (mHandler != null) {
            mHandler.removeCallbacks(task);
        }
    }

    public void startTime(){
        initHeartBeat();
        postHandler(delayTime, liveTime);
    }

    public void startTimeForAudio() {
        initHeartBeatForAudio();
        postHandler(delayTime, audioTime);
    }

    /**
     * removeCallbacksAndMessages(null) drops everything still queued on this Handler, and nulling
     * it stops later postHandler calls from rescheduling.
     */
    public void stopTime() {
        if(mHandler != null) {
            mHandler.removeCallbacks(liveTime);
            mHandler.removeCallbacks(audioTime);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Builds the live heartbeat: the reported time equals the count except on multiples of 20,
     * where it is 20, giving 5, 10, 20, 20, 20 and so on.
     */
    private void analyticsPlayHeart(long curCountTime) {
        Map<String, String> utExtMap = new HashMap<>();

        long tempTime = 0;

        if (curCountTime % 20 != 0) {
            tempTime = curCountTime;
        } else {
            tempTime = 20;
        }

        utExtMap.put("heartInterval", (curCountTime % 20 != 0 ? curCountTime : 20) + "");

        long lognum = 0;

        // Sequence number of the report: count 5 gives 1, 10 gives 2, and multiples of 20 give
        // count/20+2, so 20 gives 3 and 60 gives 5.
        if (curCountTime == 5) {
            lognum = 1;
        } else if (curCountTime == 10) {
            lognum = 2;
        } else {
            if (curCountTime % 20 == 0) {
                lognum = curCountTime / 20 + 2;
            }
        }

        utExtMap.put("lognum", lognum + "");

        utExtMap.put("pageName", UTPageLiveRoom.getInstance().getPageName());
        utExtMap.put("view", "garbetoForYouku");

        // Service params are merged last, so they overwrite any key of the same name set above.
        if (ServiceLocator.getService(IUTService.class) != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams() != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() > 0) {
            utExtMap.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
        }

        LiveTrack.reportLiveEvent(mLiveId, getSessionId(), mScreenId, tempTime + "", "", "", utExtMap);
    }

    /**
     * Same counting and values as the live variant, plus direction and background_mode, reported
     * through VideoTrack instead.
     */
    private void analyticsPlayHeartForAudio(long curCountTime) {
        Map<String, String> utExtMap = new HashMap<>();

        long tempTime = 0;

        if (curCountTime % 20 != 0) {
            tempTime = curCountTime;
        } else {
            tempTime = 20;
        }

        utExtMap.put("heartInterval", (curCountTime % 20 != 0 ? curCountTime : 20) + "");

        long lognum = 0;

        if (curCountTime == 5) {
            lognum = 1;
        } else if (curCountTime == 10) {
            lognum = 2;
        } else {
            if (curCountTime % 20 == 0) {
                lognum = curCountTime / 20 + 2;
            }
        }

        utExtMap.put("lognum", lognum + "");
        utExtMap.put("pageName", UTPageLiveRoom.getInstance().getPageName());
        utExtMap.put("direction", "vplayer");
        // "1" when the app is not in the foreground, "0" otherwise.
        utExtMap.put("background_mode", Utils.isAppOnForeground(AppContext.getContext()) ? "0" : "1");

        if (ServiceLocator.getService(IUTService.class) != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams() != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() > 0) {
            utExtMap.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
        }

        VideoTrack.reportPlayEvent(mLiveId, getSessionId(), mScreenId, tempTime + "", "", "", utExtMap);
    }

    /**
     * Math.floor returns a double, so the random part appears as text like "7.0"; the time and
     * random digit make each call, and so each heartbeat, get a different id.
     */
    private String getSessionId() {
        return md5("" + System.currentTimeMillis() + Math.floor(Math.random() * 10) + UTDevice.getUtdid(AppContext.getContext()));
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, or "" for empty input or when
     * MD5 is unavailable.
     */
    private static String md5(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            try {
                // getBytes() uses the platform default charset.
                byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes());
                StringBuilder sb = new StringBuilder();
                byte[] bytes = digest;
                int length = digest.length;

                for (int i = 0; i < length; ++i) {
                    byte b = bytes[i];
                    // Masking maps the signed byte to 0–255, e.g. -1 becomes 255 and "ff"; a value
                    // like 10 gives "a", padded below to "0a".
                    String hex = Integer.toHexString(b & 255);
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }

                    sb.append(hex);
                }

                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
