/*
 * Forwards resume and pause to MobclickAgent as they arrive, with no checks or extra work, for the
 * SDK's page timing.
 */
package com.youku.crazytogether.app.diff.service.impl.someonepagewidget;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IPriewShowsActivity;

public class IPriewShowsActivityImpl implements IPriewShowsActivity {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
