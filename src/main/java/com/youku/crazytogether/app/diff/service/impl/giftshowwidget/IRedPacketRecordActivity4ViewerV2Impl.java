/*
 * Forwards a screen's resume and pause to MobclickAgent, which matches each onResume with the
 * following onPause on the same context to time the visit.
 */
package com.youku.crazytogether.app.diff.service.impl.giftshowwidget;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IRedPacketRecordActivity4ViewerV2;

public class IRedPacketRecordActivity4ViewerV2Impl implements IRedPacketRecordActivity4ViewerV2 {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
