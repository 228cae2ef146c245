package com.youku.crazytogether.app.diff.service.impl.imareawidget;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBoxContent;

/**
 * Chat box content hook that reports a single Umeng event for the given context.
 */
public class IChatBoxContentImpl implements IChatBoxContent {

    @Override
    public void onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(Context context) {
        MobclickAgent.onEvent(context, "");
    }
}
