package com.youku.live.laifengcontainer.wkit.guardAnimation;

/**
 * A guard purchase to announce: who bought it and for how long.
 */
public class GuardMessage {
    public static final int GUARD_MONTH = 1;
    public static final int GUARD_YEAR = 2;

    public final String user;
    public final String uid;
    public final int guardLevel;

    public GuardMessage(String user, String uid, int guardLevel) {
        this.user = user;
        this.uid = uid;
        this.guardLevel = guardLevel;
    }
}
