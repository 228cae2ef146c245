/*
 * Fixed limits for the physics effects: lifetimes of ordinary and super bodies, and how many
 * bodies may collide.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.Box2d;

public class Box2dConstant {
    /*Body体的最大存活时间*/
    public static final float MaxBallLifer = 3f;
    /*SupperBody体的存活时长*/
    public static final float MaxBallLiferSP = 2.6f;
    /*允许参与到物理碰撞的Body个数*/
    public static final int MaxBallCounter = 80;
}
