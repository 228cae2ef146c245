/*
 * Serializable data holder with public fields that all start at defaults (empty strings, zero
 * numbers, false), so its strings stay non-null unless set to null.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.model;

import java.io.Serializable;

public class BeanPondDataV2 implements Serializable {
    public String _sid = "";
    public int cd = 0;
    public String m = "";
    public long pc = 0L;
    public boolean ap = false;
    public boolean ca = false;
    public long id = 0L;
    public long ac = 0L;
    public int c = 0;
    public long at = 0L;
    public String s = "";
    public long ct = 0L;
    public int e = 0;
    public boolean ig = false;
}
