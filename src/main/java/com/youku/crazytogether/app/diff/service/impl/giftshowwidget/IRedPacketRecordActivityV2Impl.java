/*
 * Passes resume and pause through to MobclickAgent for page timing, and accepts activity results
 * without acting on them.
 */
package com.youku.crazytogether.app.diff.service.impl.giftshowwidget;

import android.content.Context;
import android.content.Intent;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IRedPacketRecordActivityV2;

public class IRedPacketRecordActivityV2Impl implements IRedPacketRecordActivityV2 {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Every result is dropped, whatever its request or result code, and data is never read.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
