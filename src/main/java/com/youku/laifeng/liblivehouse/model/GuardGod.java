/*
 * Serializable entity whose guardState starts as GUARDGOD unless the one-argument constructor
 * passes another state. EVENT_NAME holds the string "psUpdate".
 */
package com.youku.laifeng.liblivehouse.model;

import java.io.Serializable;

/**
 * 守护神和半吊子的实体类
 */
public class GuardGod implements Serializable {
    public static final String EVENT_NAME = "psUpdate";

    public boolean i;// 是否已经初始化

    public GuardState guardState = GuardState.GUARDGOD;//状态
    public String u;//用户id
    public String f;//粉丝名字
    public String n;//昵称
    public boolean io;
    public long ld;
    public long lh;
    public int l;//等级

    public GuardGod() {
    }

    public GuardGod(GuardState guardState) {
        this.guardState = guardState;
    }

    public enum GuardState {
        GUARDGOD,
        HYPOCRISYPENDING
    }
}
