/*
 * Declares lifecycle hooks that take an Activity, share and comment actions, and shop with anchor
 * and screen ids.
 */
package com.youku.laifeng.lib.diff.service.replayroom;

import android.app.Activity;

public interface IMultiBroadcastReplayActivity {
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onCreate();
    void share();
    void shop(Activity activity, String anchoruid, String screenId);
    void comment();
}
