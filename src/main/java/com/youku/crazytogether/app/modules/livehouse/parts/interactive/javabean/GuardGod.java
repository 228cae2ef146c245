/*
 * Serializable holder for one guardian entry, with short-named fields and a GuardState tag.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import java.io.Serializable;

/**
 * 点燃灯塔活动中的守护神
 */

public class GuardGod implements Serializable {
    public long ld;  // 剩余天数
    public long lh;  //剩余小时
    public String u;
    public String n;  //用户昵称
    public int l;   //守护等级，0：平民，1,2,3表示守护神
    public boolean io;   //是否在线
    public String f;
    public boolean i;  //是否是守护者

    public GuardState guardState;  //守护者的状态：
    public enum GuardState {

        GUARDGOD,  //守护神

        HYPOCRISYPENDING;   //伪装者


    }

    /**
     * The no-argument constructor tags the entry GUARDGOD, so guardState only differs when the
     * second constructor is given another value.
     */
    public GuardGod() {
        this.guardState = GuardState.GUARDGOD;
    }

    public GuardGod(GuardState guardState) {
        this.guardState = guardState;
    }
}
