package com.youku.crazytogether.lobby.components.home.sublocalarea.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;

/**
 * The area of the local area tab (its code, which is also the group of its city ranking) and the
 * city panel that picks it.
 */
public class LocalAreaConfig {

    public static String areaCode = LocalAreaUtil.readCityCode();
    public static String groupId = areaCode;

    private static boolean sShowing;

    /**
     * Reads the area saved by the last location or choice (on start, and once location is allowed).
     */
    public static void init(Activity activity) {
        areaCode = LocalAreaUtil.readCityCode();
        groupId = areaCode;
    }

    public static void show(View anchor, View.OnClickListener closeListener, Context context) {
        LocalCityPanel.open(anchor, closeListener);
        sShowing = true;
    }

    public static void close() {
        LocalCityPanel.close();
        sShowing = false;
    }

    public static boolean isShowing() {
        return sShowing;
    }
}
