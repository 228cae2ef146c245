/*
 * Single hook for the HOME_TAB_ADD_SLIDE_TO_PIC event, given a Context.
 */
package com.youku.laifeng.lib.diff.service.livehouse;

import android.content.Context;

public interface IPublishFragment {
    void onEvent_HOME_TAB_ADD_SLIDE_TO_PIC(Context context);
}
