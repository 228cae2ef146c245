/*
 * Holds the cap on ball count, 80, as a compile-time constant.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.box2d;

public class Box2dConstant {
    public static final int BALL_COUNT_MAX = 80;//最大限制数量
}
