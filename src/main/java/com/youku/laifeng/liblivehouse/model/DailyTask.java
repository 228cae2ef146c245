/*
 * Serializable holder of public fields for one daily task with no initial values, so its strings
 * and array start null and its numbers zero.
 */
package com.youku.laifeng.liblivehouse.model;

import java.io.Serializable;

public class DailyTask implements Serializable {
    public int id;
    public long pid;
    public int t;
    public int g;
    public String n;
    public int max;
    public int cur;
    public String d;
    public int c;
    public int s;
    public String r;
    public String rd;
    public int re;
    public int tc;
    public int ty;
    public String[] u;
    public String imt;
    public String im;
}
