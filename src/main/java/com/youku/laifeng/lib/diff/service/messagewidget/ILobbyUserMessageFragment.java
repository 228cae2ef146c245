/*
 * Declares onResume and onPause hooks, each given an Android Context.
 */
package com.youku.laifeng.lib.diff.service.messagewidget;

import android.content.Context;

public interface ILobbyUserMessageFragment {
    void onResume(Context context);
    void onPause(Context context);
}
