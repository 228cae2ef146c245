/*
 * Resume, pause, destroy, activity-result and COMMUNITY_CLICK_OPENRP callbacks; unlike
 * ILuckMoneyPacketActivity4ViewerV2, this interface adds onDestroy, which takes no Context.
 */
package com.youku.laifeng.lib.diff.service.giftshowwidget;

import android.content.Context;
import android.content.Intent;

public interface ILuckMoneyPacketActivityV2 {
    void onResume(Context context);
    void onPause(Context context);
    void onDestroy();
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void onEvent_COMMUNITY_CLICK_OPENRP(Context context);
}
