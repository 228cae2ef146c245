/*
 * Sends click, exposure, pull and page-view tracking events through UTAgent, building each one
 * from the analytics settings of a single home tab config item. The one shared instance keeps only
 * the settings from the last get call. Callers therefore chain get(item) before each tracking
 * method, and a later get for another tab replaces the settings for every caller. A null item
 * leaves the previous settings in place. Each method skips its event when the settings or its own
 * sub-entry is missing, and logs an error only for the checks in its outer condition.
 */
package com.youku.crazytogether.lobby.components.home.main.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;

public class HomeAnalyticConfig {

    private static final String TAG = "HomeAnalyticConfig";

    /**
     * Null until get is called with a non-null item; every tracking method reads it.
     */
    private HomeConfigModel.HomeConfigItemModel.Analytic mAnalytic;

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance lazily
     * and thread-safely through class initialization.
     */
    private static class HomeAnalyticConfigHolder {
        private static final HomeAnalyticConfig INSTANCE = new HomeAnalyticConfig();
    }

    private HomeAnalyticConfig(){
        mAnalytic = null;
    }

    public static final HomeAnalyticConfig getInstance() {
        return HomeAnalyticConfigHolder.INSTANCE;
    }

    /**
     * Returns this so calls read as getInstance().get(item) followed by a tracking method.
     */
    public HomeAnalyticConfig get(HomeConfigModel.HomeConfigItemModel itemModel) {
        if (itemModel != null) {
            mAnalytic = itemModel.getAnalytics();
        }
        return this;
    }


    // Banner点击
    public void laifengperliveBannerClick(String outArgs, int position) {

        // Positions arrive zero-based and are reported one-based, so the first banner gives a
        // suffix of _1.
        position = position + 1;

        // The error log covers a missing settings object or a missing showBanner spm block; a
        // missing clickBanner entry skips the event without any log.
        if (mAnalytic != null && mAnalytic.getFSBshowBanner() != null) {
            if (mAnalytic.clickBanner != null) {

                String PAGE_NAME = mAnalytic.pageName;
                // Joins the four spm parts with dots and appends the position, so parts a, b, c, d
                // at position 2 give a.b.c.d_2.
                String SPM = (mAnalytic.getFSBshowBanner().getSpmA() + ".")
                        + (mAnalytic.getFSBshowBanner().getSpmB() + ".")
                        + (mAnalytic.getFSBshowBanner().getSpmC() + ".")
                        + (mAnalytic.getFSBshowBanner().getSpmD() + "_" + position);
                String ARG1 = mAnalytic.clickBanner.arg1;

                HashMap<String, String> args = new HashMap<String, String>();
                args.put("spm", SPM);
                // outArgs is sent only when it is non-empty.
                if (!TextUtils.isEmpty(outArgs)) {
                    args.put("outArgs", outArgs);
                }
                UTAgent.utControlClickSupportGalileo(PAGE_NAME, ARG1, args);
            }
        } else {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        }
    }


    // 首页精选点击
    public void laifengperliveOpClick(String outArgs, int position) {

        // Cell clicks take their spm from the clickCell block, which is checked here because
        // getCellClickSpm reads it without a null check.
        if (mAnalytic != null && mAnalytic.getFSBclickCell() != null) {
            if (mAnalytic.enterRecommendRoom != null) {

                String PAGE_NAME = mAnalytic.pageName;
                String SPM = getCellClickSpm(position);
                String ARG1 = mAnalytic.enterRecommendRoom.arg1;

                HashMap<String, String> args = new HashMap<String, String>();
                args.put("spm", SPM);
                if (!TextUtils.isEmpty(outArgs)) {
                    args.put("outArgs", outArgs);
                }
                UTAgent.utControlClickSupportGalileo(PAGE_NAME, ARG1, args);
            }
        } else {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        }
    }


    // 进入直播间点击
    public void laifengperliveNorClick(String outArgs, int position) {

        if (mAnalytic != null && mAnalytic.getFSBclickCell() != null) {
            if (mAnalytic.enterRoom != null) {

                String PAGE_NAME = mAnalytic.pageName;
                String SPM = getCellClickSpm(position);
                String ARG1 = mAnalytic.enterRoom.arg1;

                HashMap<String, String> args = new HashMap<String, String>();
                args.put("spm", SPM);
                if (!TextUtils.isEmpty(outArgs)) {
                    args.put("outArgs", outArgs);
                }
                UTAgent.utControlClickSupportGalileo(PAGE_NAME, ARG1, args);
            }
        } else {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        }
    }

    // 视频页点击
    public void page_laifenghome_video_pageclick(int position) {

        if (mAnalytic != null && mAnalytic.getFSBclickCell() != null) {
            if (mAnalytic.enterVideo != null) {

                String PAGE_NAME = mAnalytic.pageName;
                String SPM = getCellClickSpm(position);
                String ARG1 = mAnalytic.enterVideo.arg1;

                HashMap<String, String> args = new HashMap<String, String>();
                args.put("spm", SPM);
                UTAgent.utControlClickSupportGalileo(PAGE_NAME, ARG1, args);
            }
        } else {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        }

    }

    // 话题点击
    public void laifengperliveTopicClick(String outArgs, String topic_id, int position) {

        if (mAnalytic != null && mAnalytic.getFSBclickCell() != null) {
            if (mAnalytic.enterTopic != null) {

                String PAGE_NAME = mAnalytic.pageName;
                String SPM = getCellClickSpm(position);
                String ARG1 = mAnalytic.enterTopic.arg1;

                HashMap<String, String> args = new HashMap<String, String>();
                args.put("spm", SPM);
                // topic_id is put unconditionally, so a null id is sent as a null map value.
                args.put("topic_id", topic_id);
                if (!TextUtils.isEmpty(outArgs)) {
                    args.put("outArgs", outArgs);
                }
                UTAgent.utControlClickSupportGalileo(PAGE_NAME, ARG1, args);
            }
        } else {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        }

    }

    /**
     * Requires mAnalytic and its clickCell block to be non-null; the position is shifted to
     * one-based, so position 0 ends in _1.
     */
    private String getCellClickSpm(int position) {
        return (mAnalytic.getFSBclickCell().getSpmA() + ".")
                + (mAnalytic.getFSBclickCell().getSpmB() + ".")
                + (mAnalytic.getFSBclickCell().getSpmC() + ".")
                + (mAnalytic.getFSBclickCell().getSpmD() + "_" + (position + 1));
    }

    // 首页进入时的数据拉取
    public void laifengperlivePull(String roomIds, String outArgs) {

        if (mAnalytic == null) {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        } else {

            if (mAnalytic.request != null) {

                String PAGE_NAME = mAnalytic.pageName;
                String SPM = mAnalytic.request.spm;
                String ARG1 = mAnalytic.request.arg1;

                HashMap<String, String> args = new HashMap<String, String>();
                args.put("spm", SPM);
                args.put("roomId", roomIds);
                if (!TextUtils.isEmpty(outArgs)) {
                    args.put("outArgs", outArgs);
                }
                UTAgent.utControlClickSupportGalileo(PAGE_NAME, ARG1, args);
            }
        }
    }

    // 首页曝光
    public void laifengperliveContentExpo(String roomIds, String outArgs) {

        if (mAnalytic == null) {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        } else {
            if (mAnalytic.showCells != null) {

                String PAGE_NAME = mAnalytic.pageName;
                String SPM = mAnalytic.showCells.spm;
                String ARG1 = mAnalytic.showCells.arg1;

                HashMap<String, String> args = new HashMap<String, String>();

                args.put("spm", SPM);
                args.put("roomId", roomIds);
                // Here outArgs is put even when it is empty or null, unlike in the click methods.
                args.put("outArgs", outArgs);
                UTAgent.utCustomEvent(PAGE_NAME, 0x899, ARG1, null, null, args);
            }
        }
    }


    /**
     * Pairs with pv_onPause, which sends the same page name and spm but passes false in place of
     * the first flag.
     */
    public void pv_onResume(Activity activity) {
        if (mAnalytic == null) {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        } else {

            if (mAnalytic.apear != null) {

                String PAGE_NAME = mAnalytic.pageName;
                String SPM_CNT = mAnalytic.apear.spm;
                UTAgent.pvEvent(activity, PAGE_NAME, SPM_CNT, true, true);
            }
        }
    }

    public void pv_onPause(Activity activity) {
        if (mAnalytic == null) {
            MyLog.e(TAG, "埋点失败, mAnalytic == null");
        } else {

            if (mAnalytic.apear != null) {
                String PAGE_NAME = mAnalytic.pageName;
                String SPM_CNT = mAnalytic.apear.spm;
                UTAgent.pvEvent(activity, PAGE_NAME, SPM_CNT, false, true);
            }
        }
    }


}
