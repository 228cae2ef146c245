/*
 * Passes a screen's resume and pause straight to MobclickAgent, adding nothing; the context given
 * is the one the SDK times.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.livehouse.IImageSelectorActivity;

public class IImageSelectorActivityImpl implements IImageSelectorActivity {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
