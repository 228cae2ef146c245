/*
 * Implements the app's side of the ILuckMoneyPacketActivity4ViewerV2 service. onResume and onPause
 * pass the host screen's context to MobclickAgent, which tracks the screen's session between them.
 * onActivityResult does nothing, and the open click is logged as the "community_click_openrp"
 * event through LFStatistics.
 */
package com.youku.crazytogether.app.diff.service.impl.giftshowwidget;

import android.content.Context;
import android.content.Intent;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ILuckMoneyPacketActivity4ViewerV2;

public class ILuckMoneyPacketActivity4ViewerV2Impl implements ILuckMoneyPacketActivity4ViewerV2 {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEvent_COMMUNITY_CLICK_OPENRP(Context context) {
        LFStatistics.onEvent("community_click_openrp");
    }
}
