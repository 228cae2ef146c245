/*
 * A Serializable holder for one server message, with public fields and no logic. Its toString
 * prints _sid first, then the remaining values as name=value pairs in a fixed order.
 */
package com.youku.crazytogether.livehouse.module.interactive.javabean;

import java.io.Serializable;

public class HotCircleModel implements Serializable {

    // Field names match the keys of the server's JSON message
    public int cd;
    public int t;
    public String m;
    public String msg;
    public int c;
    public int f;
    public int a;
    public int l;
    public int pc;
    public int o;
    public String _sid;
    public int p;
    @Override
    public String toString() {
        return "HotCircleModel{" +
                "_sid='" + _sid + '\'' +
                ", cd=" + cd +
                ", m='" + m + '\'' +
                ", t=" + t +
                ", c=" + c +
                ", f=" + f +
                ", a=" + a +
                ", l=" + l +
                ", pc=" + pc +
                ", o=" + o +
                ", msg='" + msg + '\'' +
                '}';
    }
}
