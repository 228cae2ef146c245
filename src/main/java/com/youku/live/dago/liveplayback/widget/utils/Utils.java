package com.youku.live.dago.liveplayback.widget.utils;

import com.youku.laifeng.baselib.utils.AppConstants;
import com.youku.laifeng.baselib.utils.antitheftchain.AntiTheftChainTools;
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

    /** The client code the live play requests are sent with (the one the play-token requests use). */
    public static String getLiveCCode() {
        return AntiTheftChainTools.C_CODE;
    }
}
