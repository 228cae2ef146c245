/*
 * Resume and pause callbacks, plus the COMMUNITY_CLICK_SENDRP_ALL and
 * COMMUNITY_CLICK_SENDRP_CONSTANT events, each given a Context.
 */
package com.youku.laifeng.lib.diff.service.giftshowwidget;

import android.content.Context;

public interface ISendRedPacketActivityV3 {
    void onResume(Context context);
    void onPause(Context context);
    void onEvent_COMMUNITY_CLICK_SENDRP_ALL(Context context);
    void onEvent_COMMUNITY_CLICK_SENDRP_CONSTANT(Context context);
}
