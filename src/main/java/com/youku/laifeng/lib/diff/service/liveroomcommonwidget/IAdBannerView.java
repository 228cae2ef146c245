/*
 * Single hook for the ROOM_ANCHOR_ACTIVITY_CLICK event, given a Context.
 */
package com.youku.laifeng.lib.diff.service.liveroomcommonwidget;

import android.content.Context;

public interface IAdBannerView {
    void OnEvent_ROOM_ANCHOR_ACTIVITY_CLICK(Context context);
}
