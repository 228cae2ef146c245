/*
 * Sends analytics events for the in-room game and red-packet dialogs under one page name and spm
 * value, and measures time spent on the game page. Most report methods put the live id under both
 * roomID and liveid and call a click or exposure tracker with a control and event name. Game time
 * runs as a chain of one-shot Timers: startReportGameTime arms a 2-minute task that reports the
 * elapsed time and re-arms itself, and finishReportGameTime sends the last partial span and stops
 * the chain. Those two methods and the timer task share static state under the class lock.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.util;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdBaseDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LFAdGameUserBehaviorUtil {

    private static final String PAGE_NAME = "page_garbeto_room";
    private static final String SPM_B = "13588222";

    /**
     * Maps a dialog's red-packet type to the args value; two types share open2, and a type not in
     * the map sends a null args value.
     */
    private static final Map<String, String> rebBagOpenTypeMap = new HashMap<>();
    /**
     * Only the newest timer is kept here; a task compares its own timer with this field and does
     * nothing if they differ.
     */
    private static Timer timer;
    private static long startTime = 0;
    private static boolean isReporting = false;
    /**
     * 1 × 60 × 2 × 1000 = 120000 ms, the interval between timed reports.
     */
    private static final long delayTime = 1 * 60 * 2 * 1000L;
    /**
     * Stored flag: set true whenever a timed report fires, cleared when finishReportGameTime
     * closes an active session.
     */
    private static final String SP_KEY_CHECK_REPORT = "sp_key_check_report";

    static {
        rebBagOpenTypeMap.put(LFAdBaseDialog.RedPackType.RED_PACK_REWARD.type, "open1");
        rebBagOpenTypeMap.put(LFAdBaseDialog.RedPackType.GOLD_BALL_REWARD.type, "open2");
        rebBagOpenTypeMap.put(LFAdBaseDialog.RedPackType.GOLD_BALL_SUCCESS_REWARD.type, "open2");
        rebBagOpenTypeMap.put(LFAdBaseDialog.RedPackType.OVERCOME_REWARD.type, "open3");
        rebBagOpenTypeMap.put(LFAdBaseDialog.RedPackType.RESURGENCE_REWARD.type, "open4");
    }

    public static void reportGameEnterClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "billiards", "entrance", utExt);
    }

    public static void reportGameEnterExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "billiards", "entrance", utExt);
    }

    public static void reportGameCloseClick(String liveId, boolean isClose) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        // A close click sends close1, any other click open2.
        if (isClose) {
            utExt.put("args", "close1");
        } else {
            utExt.put("args", "open2");
        }
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "billiards", "close", utExt);
    }

    public static void reportGameCloseExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "billiards", "close", utExt);
    }

    public static void reportOpenRedBagExposure(String type, String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("args", rebBagOpenTypeMap.get(type));
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "redpacket", "open", utExt);
    }

    public static void reportOpenRedBagClick(String type, String liveId, String login) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("args", rebBagOpenTypeMap.get(type));
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        utExt.put("login", login);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "redpacket", "open", utExt);
    }

    public static void reportCloseRedBagExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "redpacket", "close", utExt);
    }

    public static void reportCloseRedBagClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "redpacket", "close", utExt);
    }

    public static void reportRewardRedBagClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "redpacket", "accept", utExt);
    }

    public static void reportRewardRedBagExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "redpacket", "accept", utExt);
    }

    public static void reportNoMoreRedBagClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "redpacket", "isee", utExt);
    }

    public static void reportNoMoreRedBagExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "redpacket", "isee", utExt);
    }


    public static void reportNewUserRedBagCloseClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "newusers", "open", utExt);
    }

    public static void reportNewUserRedBagCloseExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "newusers", "open", utExt);
    }

    public static void reportNewUserRedBagOpenClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "newusers", "close", utExt);
    }

    public static void reportNewUserRedBagOpenExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "newusers", "close", utExt);
    }

    public static void reportNewUserRedBagRewardClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "redpacket", "get", utExt);
    }

    public static void reportNewUserRedBagRewardExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "redpacket", "get", utExt);
    }

    public static void reportNewUserRedBagNoMoreClick(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, "redpacket", "lose", utExt);
    }

    public static void reportNewUserRedBagNoMoreExposure(String liveId) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("roomID", liveId);
        utExt.put("liveid", liveId);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "redpacket", "lose", utExt);
    }

    public static void reportGamePageExposure(boolean load, boolean hasRen) {
        Map<String, String> utExt = new HashMap<>();
        // GameLoad carries the string True or False, and hasRen below picks exposure1 or
        // exposure2.
        if (load) {
            utExt.put("GameLoad", "True");
        } else {
            utExt.put("GameLoad", "False");
        }

        if (hasRen) {
            utExt.put("exposure", "exposure1");
        } else {
            utExt.put("exposure", "exposure2");
        }

        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "gamepage", "exposure", utExt);
    }

    public static synchronized void startReportGameTime() {
        // Marks a session active; finishReportGameTime relies on this to report the open span.
        isReporting = true;
        startTime = System.currentTimeMillis();
        try {
            // Cancelling the previous timer drops its pending task, so repeated starts never leave
            // two chains running.
            if (timer != null) {
                timer.cancel();
            }
            // A daemon Timer with its own thread; the task is scheduled once, and repetition comes
            // from the task calling this method again.
            final Timer current = new Timer(true);
            timer = current;
            timer.schedule(new TimerTask(){
                @Override
                public void run() {
                    // Takes the same lock as the synchronized static methods, so a report cannot
                    // interleave with start or finish.
                    synchronized (LFAdGameUserBehaviorUtil.class) {
                        // If a finish or a new start replaced or cleared the field while this task
                        // waited for the lock, the task belongs to a stopped chain and exits.
                        if (timer != current) {
                            return;
                        }
                        // Records that a timed report went out, which finishReportGameTime reads
                        // when no session is marked active.
                        AppStateHolder.getInstance().putBoolean(SP_KEY_CHECK_REPORT, true);
                        reportGameTime();
                        startTime = System.currentTimeMillis();
                        // Re-enters the class lock (Java monitors are reentrant), cancels this
                        // running timer and arms a fresh one, so each report covers about 120000
                        // ms.
                        startReportGameTime();
                        GarbetoInvoker.logger().logd("LFAdGameUserBehaviorUtil", "repeat report =====");
                    }
                }
            }, delayTime);//延迟2分钟执行
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reportGameTime() {
        // Elapsed milliseconds since the last start or report; a finish 45 s after a start sends
        // time 45000. Every caller holds the class lock.
        long totalTime = System.currentTimeMillis() - startTime;
        Map<String, String> utExt = new HashMap<>();
        utExt.put("time", String.valueOf(totalTime));
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "gamepage", "duration", utExt);
        // Goes false here; startReportGameTime sets it true again when the chain re-arms.
        isReporting = false;
        GarbetoInvoker.logger().logd("LFAdGameUserBehaviorUtil", "reportGameTime ===== total time: " + totalTime);
    }

    public static synchronized void finishReportGameTime() {
        try {
            // An active session reports the span since the last timed report and clears the stored
            // flag.
            if (isReporting) {
                reportGameTime();
                AppStateHolder.getInstance().putBoolean(SP_KEY_CHECK_REPORT, false);
            } else if (AppStateHolder.getInstance().getBoolean(SP_KEY_CHECK_REPORT)) {
                // With no active session but the stored flag still true, startTime is moved back
                // by delayTime, so the report carries about 120000 ms.
                startTime = System.currentTimeMillis() - delayTime;
                reportGameTime();
            }
            // If no timer is running, timer is null. The exception is caught below,
            // after any report above has already been sent.
            timer.cancel();
            // Clearing the field also makes a task already waiting on the lock fail its identity
            // check.
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        GarbetoInvoker.logger().logd("LFAdGameUserBehaviorUtil", "finishReportGameTime =====");
    }


    /**
     * controlName fills the event slot after ad that other methods fill with fixed names such as
     * open or close.
     */
    public static void reportAdExposure(String controlName, String from) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("from", from);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "ad", controlName, utExt);
    }

    /**
     * Reports a status string and its source under the fixed rewardStatus name; both values pass
     * through as given.
     */
    public static void reportRewardAdStatus(String from, String status) {
        Map<String, String> utExt = new HashMap<>();
        utExt.put("from", from);
        utExt.put("status", status);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, "ad", "rewardStatus", utExt);
    }

}
