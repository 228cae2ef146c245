package com.youku.laifeng.module.room.livehouse.pk.bean;

import java.io.Serializable;
import java.util.List;

public class SnowballModel implements Serializable {

    public int g;
    public int b;
    public int q;
    public int t;
    public List<Rl> rl;
    public int r;

    public int c;

    /**
     * Entry type of rl; it is serialized with the outer model, so it must stay Serializable.
     */
    public static class Rl implements Serializable {
        public int g;
        public int q;
        public int s;
    }
}
