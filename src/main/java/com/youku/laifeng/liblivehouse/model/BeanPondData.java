/*
 * Serializable data holder whose public fields start as empty strings, zeros and false, so a new
 * instance holds no null strings.
 */
package com.youku.laifeng.liblivehouse.model;

import java.io.Serializable;

public class BeanPondData implements Serializable {
    public String _sid="";
    public int cd = 0;
    public String m="";
    public long pc = 0;
    public boolean ap = false;
    public boolean ca=false;
    public long id = 0;
    public long ac = 0;
    public int c = 0;
    public long at = 0;
    public String s="";
    public long ct = 0;
    public int e = 0;
    public boolean ig = false;
}
