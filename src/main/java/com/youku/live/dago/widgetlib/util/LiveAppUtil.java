package com.youku.live.dago.widgetlib.util;

import android.content.res.Configuration;

import com.youku.live.dsl.Dsl;

/** Facts about the app as the live pages report them. */
public class LiveAppUtil {

    /** "horizontal" in landscape, "vertical" otherwise. */
    public static String getDirection() {
        if (Dsl.getContext() != null && Dsl.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return "horizontal";
        }
        return "vertical";
    }
}
