package com.youku.live.dago.liveplayback.widget.utils;

import com.youku.laifeng.baselib.utils.AppConstants;
import com.youku.live.dsl.Dsl;

/** Small helpers of the playback widget. */
public class Utils {

    /** The object as the type the caller expects; the caller knows what the data key holds. */
    @SuppressWarnings("unchecked")
    public static <T> T reinterpretCast(Object object) {
        return (T) object;
    }

    /** The app key the player requests are signed with. */
    public static String getAppkey() {
        return AppConstants.getAppKey(Dsl.getContext());
    }
}
