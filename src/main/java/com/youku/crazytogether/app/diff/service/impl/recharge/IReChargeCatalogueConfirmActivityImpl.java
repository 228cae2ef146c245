/*
 * Hands a screen's resume and pause to MobclickAgent unchanged; the SDK measures the time between
 * the two calls for that context.
 */
package com.youku.crazytogether.app.diff.service.impl.recharge;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.recharge.IReChargeCatalogueConfirmActivity;

public class IReChargeCatalogueConfirmActivityImpl implements IReChargeCatalogueConfirmActivity {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
