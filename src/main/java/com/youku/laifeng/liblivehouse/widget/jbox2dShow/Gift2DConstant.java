/*
 * Shared tuning values for the gift physics show: frame timing, step time in seconds, solver
 * iterations, a scale rate and limits on gift counts.
 */
package com.youku.laifeng.liblivehouse.widget.jbox2dShow;

public class Gift2DConstant {

    //表示时间帧的分辨率
    public static final float MIN_SHOWTIME = 24f;
    public static final float OVERMAX_REMOVECOUNT = 3f;
    //礼物跨度
    public static final int GIFT_LENGTH = 20;
    //时间的单位：秒
    public static final float stepTime = 1f/10f;
    //迭代次数
    public static final int iteraTions = 10;

    public static final float RATE = 30.0f;

    public static final int GIFT_CRASH_REDUCEBORDER = 5;

    /**
     * Not final, so other code can change this limit at run time.
     */
    public static float MAX_GIFTCOUNT = 18f;
}
