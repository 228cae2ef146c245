/*
 * Resume and pause callbacks, each handed the calling Context.
 */
package com.youku.laifeng.lib.diff.service.giftshowwidget;

import android.content.Context;

public interface IRedPacketRecordActivity4ViewerV2 {
    void onResume(Context context);
    void onPause(Context context);
}
