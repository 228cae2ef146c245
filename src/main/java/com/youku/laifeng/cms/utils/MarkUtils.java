package com.youku.laifeng.cms.utils;

import com.youku.laifeng.cms.R;

/**
 * The background of a corner mark by its type: 4 yellow, 6 and 7 black, any other red.
 */
public class MarkUtils {

    public static int getMarkBackgroundRes(int type) {
        if (type == 4) {
            return R.drawable.corner_mark_yellow;
        } else if (type == 6 || type == 7) {
            return R.drawable.corner_mark_black;
        }
        return R.drawable.corner_mark_red;
    }
}
