package com.youku.crazytogether.app.modules.sopcast.util;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.laifeng.liblivehouse.utils.GuardGodUtil;

/**
 * The time a guard has left, worded as liblivehouse's GuardGodUtil words it for its own copy of
 * the guard model (the same ld and lh fields).
 */
public class GuardTimeUtils {

    public static String getRemainTime(GuardGod guardGod) {
        com.youku.laifeng.liblivehouse.model.GuardGod left = new com.youku.laifeng.liblivehouse.model.GuardGod();
        left.ld = guardGod.ld;
        left.lh = guardGod.lh;
        return GuardGodUtil.getLeftTime(left);
    }
}
