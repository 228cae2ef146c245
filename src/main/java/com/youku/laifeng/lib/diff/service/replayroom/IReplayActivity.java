/*
 * Declares create, resume, pause and destroy hooks plus one comment action.
 */
package com.youku.laifeng.lib.diff.service.replayroom;

import android.app.Activity;

public interface IReplayActivity {
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onCreate();
    void onDestroy();
    void comment();
}
