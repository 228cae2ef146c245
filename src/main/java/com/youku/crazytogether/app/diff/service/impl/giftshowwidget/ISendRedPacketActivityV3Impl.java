/*
 * Sends a screen's resume and pause to MobclickAgent and reports two tap events through
 * LFStatistics, each under its own fixed event id.
 */
package com.youku.crazytogether.app.diff.service.impl.giftshowwidget;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ISendRedPacketActivityV3;

public class ISendRedPacketActivityV3Impl implements ISendRedPacketActivityV3 {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onEvent_COMMUNITY_CLICK_SENDRP_ALL(Context context) {
        // The context is not used; only the fixed id string goes to LFStatistics, so changing the
        // string changes which event is counted.
        LFStatistics.onEvent("community_click_sendrp_all");
    }

    @Override
    public void onEvent_COMMUNITY_CLICK_SENDRP_CONSTANT(Context context) {
        LFStatistics.onEvent("community_click_sendrp_constant");
    }
}
