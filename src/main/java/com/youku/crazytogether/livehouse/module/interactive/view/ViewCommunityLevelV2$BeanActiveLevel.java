/*
 * Holds a parsed active-level reply: _sid, cd, m and an rs body that starts non-null, so rs reads
 * never hit null.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import java.io.Serializable;

class BeanActiveLevel implements Serializable {
    public String _sid = "";
    public int cd = 0;
    public String m = "";
    public BeanActiveLevelResponse rs = new BeanActiveLevelResponse();
}
