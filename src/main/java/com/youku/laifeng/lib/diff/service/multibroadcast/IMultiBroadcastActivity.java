/*
 * Declares resume, pause, destroy and activity-result hooks, a share-click event hook, and a call
 * that shows an end view.
 */
package com.youku.laifeng.lib.diff.service.multibroadcast;

import android.content.Context;
import android.content.Intent;

public interface IMultiBroadcastActivity {
    void onResume(Context context);
    void onPause(Context context);
    void onDestroy();
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void onEvent_LIVE_ROOM_SHARE_CLICK(Context context);
    void showBroadcastEndView();
}
