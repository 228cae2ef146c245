/*
 * Serializable holder of short-named fields, with a toString that renders them.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import java.io.Serializable;

public class HotCircleModel implements Serializable {

    public int cd; // {"cd":30,"m":"gs","t":3,"c":0,"f":0,"a":0}
    public String m;
    public String _sid;
    public int c;
    public int t;
    public int f;
    public int a;
    public int l;
    public int pc;
    public int o;
    public String msg; //举例:第$位粉丝为$主播的生日送出嗨金币,生日快乐哦!
    public int p;

    /**
     * Lists _sid first, then the numeric fields and msg in a different order than they are
     * declared; p is not part of the text.
     */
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
