/*
 * Plain serializable holder of six int fields and a list of Rl entries, each with s, g and q; it
 * has no behavior of its own.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import java.io.Serializable;
import java.util.List;

public class SnowballModel implements Serializable {
    public int g;
    public int q;
    public int c;
    public int r;
    public int b;
    public int t;
    public List<Rl> rl;

    public static class Rl implements Serializable {
        public int s;
        public int g;
        public int q;
    }
}
