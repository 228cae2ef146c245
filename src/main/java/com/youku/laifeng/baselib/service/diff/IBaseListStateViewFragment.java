package com.youku.laifeng.baselib.service.diff;

import android.content.Context;

/**
 * Host hook of the list screens: the user taps "watch live" on an empty attention list.
 */
public interface IBaseListStateViewFragment {

    void onEvent_V30_ATTENTION_EMPTY_CLICK_TO_WATCH_LIVE(Context context);
}
