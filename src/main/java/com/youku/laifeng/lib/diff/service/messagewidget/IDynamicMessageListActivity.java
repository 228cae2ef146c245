/*
 * Callbacks for the dynamic message list: pause and resume, the back, news and DY click events,
 * business logic entry by link, and a fans-wall entry that carries a message type and result text.
 */
package com.youku.laifeng.lib.diff.service.messagewidget;

import android.content.Context;

public interface IDynamicMessageListActivity {
    void onPause(Context context);
    void onResume(Context context);
    void onEvent_DYNAMICNOTIFY_BACK_CLICK(Context context);
    void onEvent_DYNAMICNOTIFY_NEWS_CLICK(Context context);
    void onEvent_V30_MESSAGE_CKICK_DY(Context context);
    void onBusinessLogicEntry(Context context, String link);
    void onFansWallGraphicObjectEnter(Context context,int messageType,String result);
}
