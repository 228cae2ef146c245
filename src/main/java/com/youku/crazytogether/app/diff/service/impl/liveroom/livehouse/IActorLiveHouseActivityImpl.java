/*
 * Forwards a screen's resume and pause to MobclickAgent, calls UMShareUtils.release on destroy,
 * and takes activity results without acting on them.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse;

import android.content.Context;
import android.content.Intent;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.laifeng.lib.diff.service.livehouse.IActorLiveHouseActivity;

public class IActorLiveHouseActivityImpl implements IActorLiveHouseActivity {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * The share helper is released when this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        UMShareUtils.release();
    }

    /**
     * No request code is handled; the result and its data are dropped without being read.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
