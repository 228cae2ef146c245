package com.youku.crazytogether.livehouse.module.interactive.javabean;

import java.io.Serializable;

/**
 * Room level info; field names match the keys of the server's JSON message.
 */
public class RoomCommLvInfo implements Serializable{
    /**
     * Serializable, so any added field must itself be serializable.
     */
    public int l;
    public int pal;
    public int exp;
    public int nexp;
    public long pami;
    public int np;
    public String m;
    public int cd;
    public int inc;
    public int p;
}
