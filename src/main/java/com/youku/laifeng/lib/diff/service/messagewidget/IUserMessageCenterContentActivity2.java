/*
 * Declares onResume, onPause and a back-click event hook, each given an Android Context.
 */
package com.youku.laifeng.lib.diff.service.messagewidget;

import android.content.Context;

public interface IUserMessageCenterContentActivity2 {
    void onResume(Context context);
    void onPause(Context context);
    void onEvent_DYNAMICNOTIFY_BACK_CLICK(Context context);
}
