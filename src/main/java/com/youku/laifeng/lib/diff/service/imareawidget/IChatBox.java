/*
 * Single hook for the PEOPLE_LIVE_COMMENT_AREA_OPERATION event, given a Context.
 */
package com.youku.laifeng.lib.diff.service.imareawidget;

import android.content.Context;

public interface IChatBox {
    void onEvent__PEOPLE_LIVE_COMMENT_AREA_OPERATION(Context context);
}
