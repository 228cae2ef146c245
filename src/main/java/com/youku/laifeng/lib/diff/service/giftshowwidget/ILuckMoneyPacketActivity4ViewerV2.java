/*
 * Resume, pause, activity-result and COMMUNITY_CLICK_OPENRP event callbacks, each handed the
 * calling Context, for the host to implement.
 */
package com.youku.laifeng.lib.diff.service.giftshowwidget;

import android.content.Context;
import android.content.Intent;

public interface ILuckMoneyPacketActivity4ViewerV2 {
    void onResume(Context context);
    void onPause(Context context);
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void onEvent_COMMUNITY_CLICK_OPENRP(Context context);
}
