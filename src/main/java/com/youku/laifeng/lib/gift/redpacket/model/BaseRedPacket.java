/*
 * Serializable red-packet fields whose strings default to empty and whose numbers default to 0 or
 * false, except aui, aun, aua and aut, which keep the Java defaults of 0 and null.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;

/**
 * 红包基础数据，字段名与接口返回的 JSON 键一致
 */
public class BaseRedPacket implements Serializable {

    public String _sid = "";
    public int cd = 0;
    public String m = "";
    public long id = 0;
    public boolean ig = false;
    public long ac = 0;
    public int c = 0;
    public int e = 0;
    public long at = 0;
    public String s = "";
    public long ct = 0;

    public int aui;
    public String aun;
    public String aua;
    public int aut;
}
