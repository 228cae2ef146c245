/*
 * Holds fixed limits named for balls: a maximum count of 80 and two lifetime values.
 */
package com.youku.laifeng.module.room.livehouse.widget.box2d.Beans;

public class Box2dConstant {

    public static final int MaxBallCounter = 80;
    public static final float MaxBallLifer = 3.0f;
    public static final float MaxBallLiferSP = 2.6f;
}
