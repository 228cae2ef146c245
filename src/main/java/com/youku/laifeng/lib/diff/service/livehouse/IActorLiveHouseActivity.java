/*
 * Resume, pause, destroy and activity-result callbacks; only onDestroy is called without a
 * Context.
 */
package com.youku.laifeng.lib.diff.service.livehouse;

import android.content.Context;
import android.content.Intent;

public interface IActorLiveHouseActivity {
    void onResume(Context context);
    void onPause(Context context);
    void onDestroy();
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
