/*
 * Times the message tab as the Umeng page "home_tab_first_tab_message_view": onResume starts the
 * timer, onPause ends it, and the context argument is not used.
 */
package com.youku.crazytogether.app.diff.service.impl.messagewidget;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.messagewidget.ILobbyUserMessageFragment;

public class ILobbyUserMessageFragmentImpl implements ILobbyUserMessageFragment {
    @Override
    public void onResume(Context context) {
        // UMeng
        MobclickAgent.onPageStart("home_tab_first_tab_message_view");
    }

    @Override
    public void onPause(Context context) {
        // UMeng
        MobclickAgent.onPageEnd("home_tab_first_tab_message_view");
    }
}
