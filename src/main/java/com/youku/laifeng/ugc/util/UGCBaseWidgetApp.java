package com.youku.laifeng.ugc.util;

import com.youku.laifeng.ugc.model.CurrentPicDisplayInfo;

/**
 * State of the post widgets shared by the screens that show them: the picture last opened full
 * screen (null while none is).
 */
public class UGCBaseWidgetApp {

    private static final UGCBaseWidgetApp sInstance = new UGCBaseWidgetApp();

    public CurrentPicDisplayInfo mCurrentPicDisplayInfo;

    public static UGCBaseWidgetApp getInstance() {
        return sInstance;
    }
}
