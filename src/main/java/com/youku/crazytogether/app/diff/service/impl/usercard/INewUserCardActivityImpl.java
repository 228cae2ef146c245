/*
 * Relays the user-card activity's resume and pause to Umeng analytics, which pairs each onResume
 * with a later onPause on the same context.
 */
package com.youku.crazytogether.app.diff.service.impl.usercard;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardActivity;

public class INewUserCardActivityImpl implements INewUserCardActivity{
    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
