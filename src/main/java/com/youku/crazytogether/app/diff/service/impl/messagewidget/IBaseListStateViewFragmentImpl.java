/*
 * Reports the "watch live" tap on the empty follow list through Umeng's onEvent with the caller's
 * context, keeping no state of its own.
 */
package com.youku.crazytogether.app.diff.service.impl.messagewidget;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.service.diff.IBaseListStateViewFragment;

public class IBaseListStateViewFragmentImpl implements IBaseListStateViewFragment {
    @Override
    public void onEvent_V30_ATTENTION_EMPTY_CLICK_TO_WATCH_LIVE(Context context) {
        MobclickAgent.onEvent(context,"");
    }
}
